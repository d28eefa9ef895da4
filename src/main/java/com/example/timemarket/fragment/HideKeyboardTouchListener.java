/*
 * Touch listener for the conversation screen. It hides the soft keyboard on any touch while a view
 * holds focus and the window's input mode is not SOFT_INPUT_STATE_HIDDEN.
 */
package com.example.timemarket.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ConversationHistoryFragment fragment;

    HideKeyboardTouchListener(ConversationHistoryFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The focus check comes first because the window token is taken from the focused view.
        if(fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && fragment.getActivity().getCurrentFocus() != null)
             //隐藏软键盘
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

        // Returning false leaves the touch unconsumed, so scrolling and row taps still work.
        return false;

    }
}
