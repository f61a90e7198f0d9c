/*
 * Callback with a single hook, endAnimal, to run when an animation ends.
 */
package com.telvolia.youcaoping.helper.listener.detail;

public interface AnimalListener {
    void endAnimal();
}
