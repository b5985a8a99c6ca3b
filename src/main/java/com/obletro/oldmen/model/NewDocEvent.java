/*
 * Immutable carrier for a single boolean that is fixed when the constructor runs.
 */
package com.obletro.oldmen.model;

/**
 * Description: 是否有新的体检报告数据  </br>
 */
public class NewDocEvent {
    private boolean isNew;

    public NewDocEvent(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        return isNew;
    }
}
