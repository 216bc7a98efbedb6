/*
 * Fragment base that adds one abstract choose() action for subclasses.
 */
package com.elteza.fortune.fragment;

import com.elteza.fortune.base.BaseFragment;

public abstract class QuizFragment extends BaseFragment {

    public abstract void choose();

}
