// Stand-in for the CSMaster channel SDK (outside code): the answer to its quit call.
package com.cs.master.callback;

/**
 * The player either quits or cancels.
 */
public interface CSMasterQuitCallBack {

    void quit();

    void cancel();
}
