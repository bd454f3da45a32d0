/*
 * Empty class, created fresh by ComponentBuilder2 for each CampaignSession.
 */
package xyz.dramenia.ui;

public final class ViewModule {}
