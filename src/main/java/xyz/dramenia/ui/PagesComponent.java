/*
 * Marker interface with no methods, implemented by CampaignSession.
 */
package xyz.dramenia.ui;

public interface PagesComponent {}
