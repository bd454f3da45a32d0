package xyz.dramenia.ui

internal class CampaignProviderLambda(private val lambdaObject: CampaignController): () -> FeedbackController? {
    /**
     * Reads the shown campaign's presenter on each call, so the value reflects the controller's
     * state at invocation time.
     */
    override fun invoke(): FeedbackController? = lambdaObject.campaignPresenter
}
