// Stand-in for the eKYC SDK (com.ap.drabelio.hummer.api), which no registry here serves: how a verification ends.
package com.ap.drabelio.hummer.api;

public interface IZLZCallback {
    void onCompleted(ZLZResponse response);

    void onInterrupted(ZLZResponse response);
}
