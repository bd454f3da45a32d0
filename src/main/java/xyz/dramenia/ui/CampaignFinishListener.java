/*
 * ActionCallback that clears the controller's campaign presenter by setting it to null when its
 * action fires.
 */
package xyz.dramenia.ui;

public final class CampaignFinishListener implements ActionCallback {
  public final CampaignController controller;

  public CampaignFinishListener(CampaignController controller) {
      this.controller = controller;
  }

  @Override
  public void onAction() {
      this.controller.setCampaignPresenter(null);
  }
}
