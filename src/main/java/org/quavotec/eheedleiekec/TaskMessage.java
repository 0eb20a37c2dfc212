/*
 * Carries a task and its payload from a worker thread to the message handler.
 */
package org.quavotec.eheedleiekec;

final class TaskMessage {

    final BaseTask task;
    final Object[] results;

    TaskMessage(BaseTask task, Object... result) {
        this.task = task;
        this.results = result;
    }
}
