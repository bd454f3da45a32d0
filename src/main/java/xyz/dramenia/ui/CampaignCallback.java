/*
 * Event sink for campaign logging: events by id and summary, optionally with a parameter map or an
 * int range, plus screen names, errors and a flush call.
 */
package xyz.dramenia.ui;

import java.util.LinkedHashMap;

public interface CampaignCallback {
  public void logEvent(int id, String summary);

  public void logEventWithParams(int id, String summary, LinkedHashMap<String, String[]> params);

  public void logEventWithRange(int id, String summary, int first, int last);

  public void logScreen(String name);

  public void logError(int id, String summary);

  public void flush();
}
