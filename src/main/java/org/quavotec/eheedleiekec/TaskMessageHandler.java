/*
 * Dispatches task messages by code on the handler's thread. Code 1 delivers the first result, 2
 * passes progress values and 3 reports cancellation; other codes are ignored.
 */
package org.quavotec.eheedleiekec;

import android.os.Handler;
import android.os.Message;

final class TaskMessageHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        TaskMessage message = (TaskMessage) msg.obj;
        switch (msg.what) {

        case 2: // progress update
            message.task.onProgressUpdate(message.results);
            return;

        case 1: // post result
            BaseTask.deliverResult(message.task, message.results[0]);
            return;

        case 3: // cancelled
            message.task.onCancelled();
            return;

        default:
            return;
        }
    }
}
