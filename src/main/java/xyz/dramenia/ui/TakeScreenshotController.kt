package xyz.dramenia.ui

/**
 *  Скрывает диалог кампании на время создания скриншота и возвращает его при отмене
 */
internal class TakeScreenshotController(
    private val campaignDialogWrapper: BaseFeedbackForm,
    private val takeScreenshotDialog: TakeScreenshotDialog
) {

    /**
     * The campaign dialog is hidden before capture; cancelling restores it, while a finished
     * capture passes the compressed image to the callback.
     */
    fun show(callback: (ImageData) -> Unit) {
        campaignDialogWrapper.onSubmit()
        takeScreenshotDialog.also {
            it.setOnCancelListener { dialog ->
                campaignDialogWrapper.onRefresh()
            }
            it.launch(BitmapCompressor(callback))
        }
    }
}
