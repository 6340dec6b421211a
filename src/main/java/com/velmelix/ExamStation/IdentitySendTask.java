/*
 * Runnable that writes one line to the server through the static socket thread held by
 * NewMainActivity.
 */
package com.velmelix.ExamStation;

/**
 * Sends the identity message through the shared socket thread.
 */
class IdentitySendTask implements Runnable
{
    final String message;
    final SocketClientThread client;

    IdentitySendTask(SocketClientThread socketClientThread, String identityMessage)
    {
        this.client = socketClientThread;
        this.message = identityMessage;
    }

    public void run()
    {
        // Appending CRLF makes the message a single line; when NewMainActivity.socketThread is
        // null the message is dropped without notice.
        if (NewMainActivity.socketThread != null)
            NewMainActivity.socketThread.send(message + "\r\n");
    }
}
