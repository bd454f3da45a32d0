/*
 * Runs the app's main screen: a side menu whose items swap fragments into one container, a chained
 * guided tour of those items, and reactions to presenter results. onCreate builds the menu before
 * anything reads it, wires the item clicks, picks the start fragment from the launching intent,
 * starts the tour and schedules two delayed presenter requests. Presenter callbacks such as
 * updateData, onCheckAuthResponse, showPopup and showQuestionActivity then change menu visibility,
 * preferences and dialogs. While the tour overlay is shown, instance navigation and drawer closing
 * do nothing. Fragments can register callbacks here and are notified together through
 * refreshAllFragments.
 */
package com.briritia.garledex.mvp.main.menu

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType

import com.briritia.garledex.GarledexApp
import com.briritia.garledex.R
import com.briritia.garledex.common.AnalyticsEvent
import com.briritia.garledex.common.MaterialIntroView
import com.briritia.garledex.common.extensions.setPhoneMask
import com.briritia.garledex.common.popups.PopupDialogFragment
import com.briritia.garledex.data.filters.models.CheckAuthRes
import com.briritia.garledex.data.filters.models.QuestionModel
import com.briritia.garledex.data.menu.models.MenuSettingsModel
import com.briritia.garledex.data.models.HDMarksModel
import com.briritia.garledex.data.models.PopupsRes
import com.briritia.garledex.data.preferences.PreferencesRepository
import com.briritia.garledex.mvp.garledexAlert
import com.briritia.garledex.mvp.main.Shared
import com.briritia.garledex.mvp.main.ViewPagerAdapter
import com.briritia.garledex.mvp.main.below_market_fragment.BelowMarketFragment
import com.briritia.garledex.mvp.main.chat.ChatFragment
import com.briritia.garledex.mvp.main.creditWebFragment.CreditWebFragment
import com.briritia.garledex.mvp.main.evaluation_fragment.EvaluationFragment
import com.briritia.garledex.mvp.main.favorites.FavoritesFragment
import com.briritia.garledex.mvp.main.hide_advert_fragment.HiddenAdvertFragment
import com.briritia.garledex.mvp.main.market.MarketFragment
import com.briritia.garledex.mvp.main.menu.reside_menu.ResideMenu
import com.briritia.garledex.mvp.main.question_activity.QuestionsActivity
import com.briritia.garledex.mvp.main.ratesWeb.RatesWebFragment
import com.briritia.garledex.mvp.main.search.SearchFragment
import com.briritia.garledex.mvp.main.settings.SettingsFragment
import com.briritia.garledex.mvp.main.user_type_activity.UserTypeActivity
import com.briritia.garledex.mvp.main.verification.VerificationFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.yandex.metrica.YandexMetrica

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import me.pelmetia.extension.gone
import me.pelmetia.extension.hideSoftKeyboard
import me.pelmetia.extension.visible
import me.pelmetia.extension.visibleOrGone
import me.pelmetia.moxy.BaseActivity

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.noButton
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.yesButton

class MainActivity : BaseActivity(),
  View.OnClickListener,
  MenuContract.View,
  IMenuView,
  MaterialIntroView.OnSkipViewClickListener {

  @InjectPresenter
  lateinit var presenter: MenuPresenter

  lateinit var resideMenu: ResideMenu
  /**
   * Starts as an overlay built on the application context and is replaced by a new one for each
   * step in showIntro, so every isShown check reads whichever step was created last.
   */
  var materialIntroView = MaterialIntroView(GarledexApp.appContext)

  private var itemMenu: ItemMenu? = null
  private lateinit var pagerAdapter: ViewPagerAdapter
  /**
   * Makes sure the analytics user id is set only once per activity instance, even though
   * updateData can run many times.
   */
  private var isUserIdSetted: Boolean = false
  /**
   * Stays 0.0 until updateData copies the server's minimum version, so the update dialog cannot
   * appear before that.
   */
  private var minVersionCheck = 0.0

  /**
   * Holds the elapsedRealtime of the last accepted tour click. It is shared by all tour steps, so
   * the one-second debounce applies across steps.
   */
  private var lastClickTime: Long = 0
  private var progressBarDialog: AlertDialog? = null
  /**
   * Callbacks run in the order they were added. remove matches by equality, so a caller must pass
   * back the same lambda instance it added.
   */
  private val globalListeners = ArrayList<((sender: Any, param: Any?) -> Unit)>()

  companion object {
    const val FRAGMENT_CODE = "FRAGMENT_CODE"
    // Held in the companion object, so it outlives this activity and is shared by every instance.
    // onCheckAuthResponse fills it, and getMarkList hands out this same mutable list.
    private val markList: ArrayList<HDMarksModel> = ArrayList()
    // Unlike the instance navigateTo, this version does not check the tour overlay or set the
    // title. It adds to the back stack only on request, and then uses the fragment's simple class
    // name as the entry name.
    fun navigateTo(
      fragment: Fragment,
      supportFragmentManager: FragmentManager,
      addToBackStack: Boolean
    ) {
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.container, fragment)
      if (addToBackStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName)
      }
      transaction.commit()
    }

    fun getMarkList(): ArrayList<HDMarksModel> = markList
  }

  @ProvidePresenter
  fun providePresenter() = MenuPresenter()

  /**
   * Closes the side menu on any click routed here, unless the tour overlay is on screen.
   */
  override fun onClick(view: View?) {
    if (!materialIntroView.isShown()) {
      resideMenu.closeMenu()
    }
  }

  override fun addGlobalChangeListener(listener: (sender: Any, param: Any?) -> Unit) {
    globalListeners.add(listener)
  }

  override fun removeGlobalChangeListener(listener: (sender: Any, param: Any?) -> Unit) {
    globalListeners.remove(listener)
  }

  /**
   * Calls every registered callback synchronously with the same sender and param.
   */
  override fun refreshAllFragments(sender: Any, param: Any?) {
    globalListeners.forEach {
      it.invoke(sender, param)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.screen_main)
    // Must come first: resideMenu is lateinit, and onDrawerClick, showDemoInstruction and the
    // phone mask below all use it.
    setUpMenu()
    setupHomeButton()
    setupIconToolbar(R.drawable.ic_menu)
    // The answer comes back asynchronously through onCheckAuthResponse or onUnauthorized.
    presenter.checkAuth()
    pagerAdapter = ViewPagerAdapter(supportFragmentManager)

    pagerAdapter.addFragment(SearchFragment(), "")
    onDrawerClick(resideMenu)
    val extras = intent.extras
    // A missing extras bundle or a missing key falls back to SEARCH_AUTO. An extra of another type
    // fails the cast with ClassCastException.
    val itemMenu = extras?.get(FRAGMENT_CODE) as ItemMenu? ?: ItemMenu.SEARCH_AUTO
    Log.d("myLog", "OpenMenuScreen: ${itemMenu.name}")

    // The remembered item is SEARCH_AUTO whatever the extra chose, so a later
    // startFragment(SEARCH_AUTO) returns early.
    this.itemMenu = ItemMenu.SEARCH_AUTO
    val fragment = getFragment(itemMenu)
    val title = getString(itemMenu.title)
    navigateTo(fragment, title)
    // Runs after the first fragment is shown. openScreenFromQuestionActivity may then replace that
    // fragment when the intent carries a screenName.
    showDemoInstruction()
    openScreenFromQuestionActivity()
    sendQuestionRequest()
    sendPopupsRequest()
    resideMenu.phoneEtx.setPhoneMask()
    // Clears every system UI visibility flag on the window's decor view.
    window.decorView.systemUiVisibility = 0
  }

  private fun sendPopupsRequest() {
    // The task runs once, 30 000 ms later, on the Timer's own background thread rather than the
    // main thread.
    Timer().schedule(object : TimerTask() {
      override fun run() {
        presenter.getPopups()
      }
    }, TimeUnit.SECONDS.toMillis(30))

  }

  /**
   * Same pattern as the popup request, with a delay of 2 minutes (120 000 ms).
   */
  private fun sendQuestionRequest() {
    Timer().schedule(object : TimerTask() {
      override fun run() {
        presenter.getQuestion()
      }
    }, TimeUnit.MINUTES.toMillis(2))

  }

  private fun openScreenFromQuestionActivity() {
    // Only the value "belowMarket" changes the screen. A missing extra or any other value keeps
    // the fragment chosen in onCreate.
    when (intent.getStringExtra("screenName")) {
      "belowMarket" -> {
        val fragment = BelowMarketFragment()
        val title = getString(R.string.bellow_market_text)
        navigateTo(fragment, title)
      }

      else -> {
      }
    }
  }

  private fun initializeNeedUpdateDialog() {
    // The number in the string is compared with the server's minimum version as a Double. For
    // example, a minimum of 1.47 shows the dialog, while 1.46 or the default 0.0 does not. The
    // dialog cannot be cancelled, so the button is the only way out.
    if ("1.46".toDouble() < minVersionCheck) {
      AlertDialog.Builder(this)
        .setTitle("Обновление")
        .setMessage(
          "Уважаемый пользователь!" +
              " Для корректной работы приложения, просим Вас получить обновления в Play Market."
        )
        .setPositiveButton(
          "Обновить",
          DialogInterface.OnClickListener { dialog, which ->
            val appPackageName: String = packageName
            // Tries the store app's URI scheme first. If no activity handles it, the catch opens
            // the store's web page instead.
            try {
              startActivity(
                Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=$appPackageName")
                )
              )
            } catch (anfe: ActivityNotFoundException) {
              startActivity(
                Intent(
                  Intent.ACTION_VIEW,
                  Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
              )
            }

            // Finishes this activity and the ones below it in the task, so the app cannot keep
            // running after the user is sent to update.
            finishAffinity()
          }).setCancelable(false).create().show()
    }
  }

  fun showFreeModeAlert() {
    if (Shared.getBooleanValue(this, "isFreeTariff")) {
      // When nothing is stored yet, the default is now minus 8 days. That makes the check below
      // see 8 > 7 days, so the alert shows on the first call.
      val duration = getSharedPreferences("FREE_ALERT", Context.MODE_PRIVATE)
        .getLong("duration", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
      // Shows the alert at most once every 7 days. For example, if it was shown at day 0 and the
      // method runs again at day 5, 5 < 7 and the alert is skipped.
      if (System.currentTimeMillis() - duration > TimeUnit.DAYS.toMillis(7)) {
        AlertDialog.Builder(this)
          .setTitle("Уважаемый пользователь")
          .setMessage("Вы используете бесплатный тариф, объявления появляются с задержкой 3 часа. Telegram и Email уведомления недоступны. В бесплатном тарифе можно добавлять не более 3 поисков.")
          .setPositiveButton(
            "Ок"
          ) { dialog, which -> }.setNegativeButton("Купить тариф", DialogInterface.OnClickListener { p0, p1 ->
            navigateTo(RatesWebFragment(), getString(R.string.rates))
            p0.dismiss()
          }).create().show()

        // The timestamp is saved as soon as the alert is shown, whichever button the user picks
        // later.
        getSharedPreferences("FREE_ALERT", Context.MODE_PRIVATE)
          .edit()
          .putLong("duration", System.currentTimeMillis())
          .apply()
      }
    }
  }

  /**
   * Undoes what the tour disabled: menu scrolling (turned off in showIntro) and the guide button
   * (turned off in its click handler). It then shows the free-tariff alert, which updateData skips
   * while the overlay is on screen.
   */
  override fun onSkipClick() {
    materialIntroView.destroyTargetShape()
    resideMenu.getShowIntroImage().setEnabled(true)
    resideMenu.isScrollingEnabled(true)
    showFreeModeAlert()
  }

  /**
   * Does nothing if the overlay library already marks this usage id as displayed. Otherwise it
   * opens the drawer so the target is visible, replaces materialIntroView, and runs func when the
   * user clicks the overlay. Passing the next showIntro as func chains the steps together.
   */
  fun showIntro(view: View, id: String, instruction: String, func: (() -> Unit)?) {
    if (!materialIntroView.isDisplayed(id)) {
      openDrawer()
      materialIntroView = MaterialIntroView.Builder(this)
        .enableDotAnimation(false)
        .enableIcon(false)
        .setFocusGravity(FocusGravity.CENTER)
        .setFocusType(Focus.MINIMUM)
        .setDelayMillis(0)
        .enableFadeAnimation(true)
        .performClick(false)
        .isAddPadding(true)
        .setInfoText(instruction)
        .setShape(ShapeType.RECTANGLE)
        .setTarget(view)
        .setUsageId(id)
        .setListener(object : MaterialIntroListener {
          override fun onUserClicked(p0: String?) {
            // Ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
              return
            }
            lastClickTime = SystemClock.elapsedRealtime()

            func?.invoke()
          }
        })

        .show()
      // Menu scrolling stays off until onSkipClick turns it back on. No other code here re-enables
      // it.
      materialIntroView.setOnSkipViewClickListener(this)
      resideMenu.isScrollingEnabled(false)
    }
  }

  /**
   * Starts the question screen only when the model has data. The model is passed whole as a
   * Serializable under the key "questionModel".
   */
  override fun showQuestionActivity(questionModel: QuestionModel) {
    if (questionModel.data != null) {
      startActivity(
        Intent(this, QuestionsActivity::class.java)
          .putExtra("questionModel", questionModel as Serializable)
      )
    }
  }

  /**
   * Collects image URLs from every popup in order, skipping popups with null data or null or empty
   * images, and shows them all in one dialog. On close, only the first popup's type is reported.
   * If no URLs are collected, nothing is shown and closePopup is never called.
   */
  override fun showPopup(popupsRes: PopupsRes) {
    if (popupsRes.popups.isNullOrEmpty()) return
    val list = mutableListOf<String>()
    for (popups in popupsRes.popups!!) {
      if (popups.data?.images == null || popups.data?.images!!.isEmpty()) continue
      for (images in popups.data!!.images!!) {
        list.add(images.url)
      }
    }
    if (list.isNotEmpty()) {
      PopupDialogFragment(list, {
        presenter.closePopup(popupsRes.popups!![0].type)
      }).show(supportFragmentManager, "PopupDialogFragment")
    }
  }

  /**
   * On success with a non-empty mark list, the shared markList is replaced. When data is null, the
   * previous contents stay and an exception is recorded instead.
   */
  override fun onCheckAuthResponse(checkAuth: CheckAuthRes) {
    if (checkAuth.success) {
      val hasMarks = (checkAuth.data != null && checkAuth.data?.markList!!.isNotEmpty())
      if (hasMarks) {
        markList.clear()
        markList.addAll(checkAuth.data?.markList!!)
      } else {
        FirebaseCrashlytics.getInstance()
          .recordException(RuntimeException("В методе onCheckAuthResponse Data пришла null"))
      }

      // The evaluation item gets its click handler only here, after a successful auth check;
      // onDrawerClick fetches the item but sets no listener on it. The handler captures this
      // response and passes hasShop along when data exists.
      resideMenu.getEvaluationItem().setOnClickListener(object : View.OnClickListener {
        override fun onClick(view: View?) {
          if (checkAuth.data != null) {
            navigateTo(
              EvaluationFragment.newInstance(checkAuth.data?.hasShop!!),
              getString(R.string.inspection)
            )
          } else {
            navigateTo(EvaluationFragment(), getString(R.string.inspection))
          }
          closeDrawer()
          AnalyticsEvent.sendEvent("Inspection")
        }
      })
      if (checkAuth.data != null) {
        resideMenu.getCredit().visibleOrGone(checkAuth.data?.showCredit!!)
      }

      if (checkAuth.data != null) {
        // For users with a shop, the tariffs item is hidden and the tariff info block is disabled.
        // The flag is also stored as "hasShop" for other screens.
        resideMenu.getTariffsItem().visibleOrGone(!checkAuth.data?.hasShop!!)
        resideMenu.getLayoutTariffInfo().setEnabled(!checkAuth.data?.hasShop!!)
        Shared.setBooleanValue(this, "hasShop", checkAuth.data?.hasShop!!)
      }

    } else {
      // A failed check takes the same path as an unauthorized session: cookies are cleared and the
      // task restarts at UserTypeActivity.
      onUnauthorized()
    }
  }

  /**
   * Wires each drawer item to one pattern: navigate, send a named analytics event, then close the
   * drawer. Navigation and closing both do nothing while the tour overlay is shown.
   */
  private fun onDrawerClick(resideMenu: ResideMenu) {
    val searchAutoItem = resideMenu.getSearchAutoItem()
    val marketItem = resideMenu.getMarketItem()
    val tariffsItem = resideMenu.getTariffsItem()
    val favoriteItem = resideMenu.getFavoriteItem()
    val checkAutoItem = resideMenu.getCheckAutoItem()
    val settingsItem = resideMenu.getSettingsItem()
    val addCarItem = resideMenu.getAddCarItem()
    val hiddenAdvertItem = resideMenu.getHiddenAdvertItem()
    val evaluationItem = resideMenu.getEvaluationItem()
    val credit = resideMenu.getCredit()
    val chatItem = resideMenu.getChatItem()
    val tariffInfo = resideMenu.getLayoutTariffInfo()
    val exitItem = resideMenu.getExitItem()

    credit.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(CreditWebFragment(), "Кредиты")
        closeDrawer()
        AnalyticsEvent.sendEvent("Credits")
      }
    })

    tariffInfo.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(RatesWebFragment(), getString(R.string.rates))
        AnalyticsEvent.sendEvent("days_count_to_tariffs")
        closeDrawer()
      }
    })

    searchAutoItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          SearchFragment(), getString(R.string.search_results)
        )
        AnalyticsEvent.sendEvent("search_car")
        closeDrawer()
      }
    })

    marketItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          MarketFragment(), getString(R.string.market)
        )
        AnalyticsEvent.sendEvent("market")
        closeDrawer()
      }
    })

    tariffsItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          RatesWebFragment(), getString(R.string.rates)
        )
        AnalyticsEvent.sendEvent("tariffs")
        closeDrawer()
      }
    })

    favoriteItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          FavoritesFragment(), getString(R.string.favotites)
        )
        AnalyticsEvent.sendEvent("favourites")
        closeDrawer()
      }
    })

    checkAutoItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          VerificationFragment(), getString(R.string.check_auto)
        )
        AnalyticsEvent.sendEvent("check_car")
        closeDrawer()
      }
    })

    settingsItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          SettingsFragment(), getString(R.string.settings)
        )
        AnalyticsEvent.sendEvent("settings")
        closeDrawer()
      }
    })

    addCarItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(
          BelowMarketFragment(), getString(R.string.bellow_market_text)
        )
        AnalyticsEvent.sendEvent("low_market")
        closeDrawer()
      }
    })

    hiddenAdvertItem.setOnClickListener {
      navigateTo(
        HiddenAdvertFragment(), "Скрытые объявления"
      )
      AnalyticsEvent.sendEvent("hide_ad")
      closeDrawer()
    }

    chatItem.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        navigateTo(ChatFragment(), "Чат")
        AnalyticsEvent.sendEvent("support_chat")
        closeDrawer()
      }
    })
    // Asks for confirmation first. Yes calls logout, the presenter answers through
    // onLogoutComplete, and the drawer is not closed here.
    exitItem.setOnClickListener {
      garledexAlert {
        yesButton { logout() }
        noButton { }
      }.show()

      AnalyticsEvent.sendEvent("exit")
    }
    // Works only when no overlay is showing. It calls resetMenuIntro, then restarts the tour,
    // hands the new overlay to the menu, stops menu scrolling and disables this button until
    // onSkipClick re-enables it.
    resideMenu.getShowIntroImage().setOnClickListener(object : View.OnClickListener {
      override fun onClick(p0: View?) {
        if (!materialIntroView.isShown) {
          AnalyticsEvent.sendEvent("guide")
          materialIntroView.resetMenuIntro()
          showDemoInstruction()
          resideMenu.setMaterialIntroView(materialIntroView)
          resideMenu.isScrollingEnabled(false)
          resideMenu.getShowIntroImage().isEnabled = false
        }
      }
    })
  }

  /**
   * Builds a nine-step tour as nested callbacks, from the tariff info block to the chat item. Each
   * click on the overlay gives the next target the intro background and shows its step. If the
   * first step's id is already marked displayed, showIntro does nothing and none of the later
   * steps start.
   */
  private fun showDemoInstruction() {
    showIntro(
      resideMenu.getLayoutTariffInfo(),
      "layout_tariff_info",
      "Сведения об оставшемся периоде пользования и количестве доступных проверок через АВТОКОД",
      {
        resideMenu.getMarketItem().background = getDrawable(R.drawable.background_intro)
        showIntro(
          resideMenu.getMarketItem(),
          "market_item",
          getString(R.string.demo_instruction7)
        ) {
          resideMenu.getTariffsItem().background =
            getDrawable(R.drawable.background_intro)
          showIntro(
            resideMenu.getTariffsItem(),
            "tariffs_item",
            getString(R.string.demo_instruction6)
          ) {
            resideMenu.getFavoriteItem().background =
              getDrawable(R.drawable.background_intro)
            showIntro(
              resideMenu.getFavoriteItem(),
              "favorites_item",
              getString(R.string.demo_instruction9)
            ) {
              resideMenu.getCheckAutoItem().background =
                getDrawable(R.drawable.background_intro)
              showIntro(
                resideMenu.getCheckAutoItem(), "check_auto_item",
                getString(R.string.demo_instruction10)
              ) {
                resideMenu.getBelowMarketItem().background =
                  getDrawable(R.drawable.background_intro)
                showIntro(
                  resideMenu.getBelowMarketItem(), "below_market_item",
                  getString(R.string.demo_instruction12)
                ) {
                  resideMenu.getEvaluationItem().background =
                    getDrawable(R.drawable.background_intro)
                  showIntro(
                    resideMenu.getEvaluationItem(), "evaluation_item",
                    getString(R.string.demo_instruction8)
                  ) {
                    resideMenu.getHiddenAdvertItem()?.background =
                      getDrawable(R.drawable.background_intro)
                    // getHiddenAdvertItem has a nullable type, and this step asserts it is
                    // non-null.
                    showIntro(
                      resideMenu.getHiddenAdvertItem()!!, "hidden_advert_item",
                      getString(R.string.demo_instruction14)
                    )
                    {
                      resideMenu.getChatItem().background =
                        getDrawable(R.drawable.background_intro)
                      // The last step's callback is empty, so the chain ends here.
                      showIntro(
                        resideMenu.getChatItem(),
                        "chat_item",
                        getString(R.string.demo_instruction13)
                      ) {
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    )

  }

  /**
   * Inverts the flag: enable = false asks the presenter to pause notifications, and enable = true
   * resumes them.
   */
  private fun setupService(enable: Boolean) {
    presenter.pauseNotifications(!enable)
  }

  /**
   * While the menu is open, the tour overlay also receives each touch, but its return value is
   * ignored. ResideMenu alone decides whether the event was handled.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (resideMenu.isOpened) {
      materialIntroView.dispatchTouchEvent(ev)
    }
    return resideMenu.dispatchTouchEvent(ev)
  }


  override fun onHomePressed() {
    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT)
  }

  /**
   * Pops back stack entries first. With an empty stack, the first back press opens the menu and
   * the next one, with the menu open, finishes the activity. Instance navigateTo never adds
   * entries, so the stack only grows through the companion version.
   */
  override fun onBackPressed() {
    if (supportFragmentManager.backStackEntryCount > 0) {
      super.onBackPressed()
    } else {
      if (resideMenu.isOpened) {
        finish()
      } else {
        resideMenu.openMenu(ResideMenu.DIRECTION_LEFT)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    Log.d("myLogs", "Activity onResume")
    // Notifications are paused while this screen is in the foreground. onPause turns them back on
    // only when the presenter reports sound as enabled.
    setupService(enable = false)
    // Asks for fresh user data on every resume.
    presenter.getUserInfo()
  }

  override fun onPause() {
    super.onPause()
    Log.d("myLogs", "Activity onPause")
    setupService(presenter.getSoundEnabled())
  }

  override fun onDestroy() {
    super.onDestroy()
    Log.d("myLogs", "Activity destroy")
  }

  /**
   * Fills the menu from the settings. A null check count is shown as "0". The free-tariff flag is
   * saved before showFreeModeAlert because that method reads it back from Shared. The evaluation
   * item is hidden on the free tariff. Finally it runs the version check and sets up the optional
   * action button.
   */
  override fun updateData(menuSettingsModel: MenuSettingsModel) {
    resideMenu.phoneEtx.setText(menuSettingsModel.phone)
    resideMenu.tarifDaysTv.text = menuSettingsModel.tarifEndDate
    resideMenu.tarifCheckCount.text = "${menuSettingsModel.tarifCheckCount ?: 0}"
    Shared.setBooleanValue(this, "isFreeTariff", menuSettingsModel.isFreeTariff)
    if (!materialIntroView.isShown) {
      showFreeModeAlert()
    }
    if (!isUserIdSetted) {
      FirebaseAnalytics.getInstance(this@MainActivity).setUserId(menuSettingsModel.id.toString())
      YandexMetrica.setUserProfileID(menuSettingsModel.id.toString())
      isUserIdSetted = true
    }

    val evaluationItem = resideMenu.getEvaluationItem()
    evaluationItem.visibleOrGone(!menuSettingsModel.isFreeTariff)
    minVersionCheck = menuSettingsModel.MinVersionForAndroid
    initializeNeedUpdateDialog()
    if (menuSettingsModel.actionButton != null) {
      showActionButton(menuSettingsModel)
    } else {
      resideMenu.getLayoutGiveaway().gone()
    }
  }

  /**
   * Both colors are strings passed to Color.parseColor, for example "#FF0000", and they tint the
   * layout's background and the caption. The click handler picks its action by comparing the
   * caption with two string resources. Any other caption opens the button's URL.
   */
  private fun showActionButton(menuSettingsModel: MenuSettingsModel) {
    val tvGive = resideMenu.getGiveaway()
    val layout = resideMenu.getLayoutGiveaway()
    layout.visible()
    tvGive.text = menuSettingsModel.actionButton?.caption
    val colorIcon = menuSettingsModel.actionButton?.buttonColor
    val wrapDrawable = DrawableCompat.wrap(resideMenu.getLayoutGiveaway().background)
    DrawableCompat.setTint(
      wrapDrawable,
      Color.parseColor(colorIcon)
    )
    tvGive.setTextColor(Color.parseColor(menuSettingsModel.actionButton?.buttonTextColor))
    resideMenu.getLayoutGiveaway().setOnClickListener {
      when (tvGive.text) {
        getString(R.string.give_away) -> {
          navigateTo(ChatFragment(), getString(R.string.support))
        }
        getString(R.string.what_are_wait) -> {
          navigateTo(
            CreditWebFragment(),
            getString(R.string.credits)
          )
          menuSettingsModel.savePrefs()
        }

        else -> {
          Intent(Intent.ACTION_VIEW, Uri.parse(menuSettingsModel.actionButton?.url)).apply {
            try {
              startActivity(this)

              // Preferences are saved after a successful launch only when the URL matches this one
              // channel link.
              if (menuSettingsModel.actionButton?.url.equals("tg://resolve?domain=sample_channel")) {
                menuSettingsModel.savePrefs()
              }
            } catch (e: Exception) {
              // If launching the URL throws, this falls back to a web link for the same channel
              // and always saves the preferences.
              Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sample_channel")).apply {
                startActivity(this)
                menuSettingsModel.savePrefs()
              }


            }
          }
        }
      }

    }
  }


  /**
   * Clears both cookie stores, then starts UserTypeActivity with CLEAR_TASK | NEW_TASK. Those
   * flags remove this activity and the rest of the task, so finish() is not needed.
   */
  override fun onUnauthorized() {
    val repository = PreferencesRepository(this)
    repository.clearCookies()
    repository.clearHDCookies()
    startActivity(Intent(this, UserTypeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))

  }


  override fun onCreateContextMenu(
    menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?
  ) {
    super.onCreateContextMenu(menu, v, menuInfo)
    Log.d("CONTEXT_MENU", "MENU: onCreateContextMenu $menu")

  }

  /**
   * Dismisses any existing dialog first, so at most one is open; show = false only dismisses. A
   * null message falls back to R.string.loading_data.
   */
  override fun showProgressBar(show: Boolean, message: Int?) {
    progressBarDialog?.dismiss()
    progressBarDialog = null
    if (show) {
      progressBarDialog = AlertDialog.Builder(this)
        .setView(R.layout.dialog_progress)
        .create()
      // Shown first: the dialog's views exist only after show().
      progressBarDialog?.show()
      progressBarDialog?.findViewById<TextView?>(R.id.progressBarMessage)?.let {
        it.text = getString(message ?: R.string.loading_data)
      }
    }
  }

  override fun onLogoutComplete() {
    onLogoutSuccess()
  }

  fun logout() {
    presenter.logout()
  }

  /**
   * Unlike onUnauthorized, no task flags are used here. Only this activity finishes, and anything
   * below it stays.
   */
  private fun onLogoutSuccess() {
    startActivity<UserTypeActivity>(
    )
    finish()

  }


  /**
   * Sets the toolbar title for every item except EXIT and returns early if the item is already
   * current. For EXIT it shows the confirmation, and itemMenu becomes EXIT even if the user
   * declines. It then pops the whole back stack synchronously but does not replace the fragment
   * itself.
   */
  fun startFragment(it: ItemMenu) {
    if (it != ItemMenu.EXIT) {
      title = getString(it.titleToolbar)
    }
    if (itemMenu == it) {
      return
    }
    if (it == ItemMenu.EXIT) {
      garledexAlert {
        yesButton { logout() }
        noButton { }
      }.show()
    }
    itemMenu = it
    while (supportFragmentManager.backStackEntryCount > 0) {
      supportFragmentManager.popBackStackImmediate()
    }
  }


  /**
   * While the overlay is shown, the whole call is ignored, title included. The replace is never
   * added to the back stack, so back goes straight to the menu logic in onBackPressed.
   */
  fun navigateTo(fragment: Fragment, fragmentTitle: String) {
    if (!materialIntroView.isShown) {
      title = fragmentTitle
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.container, fragment)
      transaction.commit()
    }
  }

  /**
   * Returns a new instance on each call. Any item not listed, such as EXIT, gets a plain empty
   * Fragment.
   */
  private fun getFragment(it: ItemMenu): Fragment {
    return when (it) {
      ItemMenu.SEARCH_AUTO -> SearchFragment()
      ItemMenu.SEARCH_BY_DATABASE -> VerificationFragment()
      ItemMenu.FAVORITES -> FavoritesFragment()
      ItemMenu.EVALUATE -> EvaluationFragment()
      ItemMenu.CREDITS -> CreditWebFragment()
      ItemMenu.BELOW_MARKET -> BelowMarketFragment()
      ItemMenu.CHATRA -> ChatFragment()
      ItemMenu.MARKET -> MarketFragment()
      ItemMenu.RATES -> RatesWebFragment()
      ItemMenu.SETTINGS -> SettingsFragment()
      else -> Fragment()
    }
  }

  private fun setUpMenu() {

    // The menu must be attached to the activity before its ignored view, overlay and listener are
    // set.
    resideMenu = ResideMenu(this)

    resideMenu.attachToActivity(this)
    resideMenu.addIgnoredView(findViewById(R.id.container))
    resideMenu.setMaterialIntroView(materialIntroView)
    resideMenu.setMenuListener(object : ResideMenu.OnMenuListener {
      override fun openMenu() {
        // Hides the soft keyboard each time the menu opens.
        hideSoftKeyboard()
      }

      override fun closeMenu() {}
    })


    // Sets the menu's scale value to 0.55.
    resideMenu.setScaleValue(0.55f)
  }

  /**
   * Does nothing while the tour overlay is shown, so the drawer stays open around the highlighted
   * items.
   */
  private fun closeDrawer() {
    if (!materialIntroView.isShown) {
      resideMenu.closeMenu()
    }
  }

  fun updateUserData() {
    presenter.getUserInfo()
  }

  /**
   * showIntro calls this before every tour step so that the target menu item is on screen.
   */
  internal fun openDrawer() {
    resideMenu.openMenu(ResideMenu.DIRECTION_LEFT)
  }
}
