package com.cylenex.com.fastpdftools;

/**
 * The three steps that BaseActivity.PDFBackgroundTask runs: preAction and postAction on the UI
 * thread, doAction on a worker thread.
 */
public interface PerformAction {
    void preAction();

    void doAction();

    void postAction();
}
