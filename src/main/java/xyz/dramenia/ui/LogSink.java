/*
 * Receives one text message per onMessage call.
 */
package xyz.dramenia.ui;

public interface LogSink {
  public void onMessage(String message);
}
