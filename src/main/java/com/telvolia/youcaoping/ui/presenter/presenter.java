/*
 * Declares an empty public class with no fields or methods.
 */
package com.telvolia.youcaoping.ui.presenter;

public class presenter {

}
