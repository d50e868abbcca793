/*
 * Shows a full-screen comment editor that opens its soft keyboard itself and passes the typed text
 * out through onSendCommentListener. onViewCreated wires everything: it restores the draft kept in
 * the static sCommentText and requests the keyboard after 100 ms. It also installs a global layout
 * listener that measures the keyboard from the decor view's visible frame. mInputMode moves from
 * IM_STATUS_UNKNOWN to IM_KEYBOARD_SHOWN when a show is requested, then to IM_KEYBOARD_INPUT once
 * a nonzero height is seen. Dismissing the dialog or destroying its view resets the activity's
 * soft input mode and hides the keyboard.
 */
package com.lansara.weitaomi.utils.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.app.UserModel;

public class CommentEditDialog extends DialogFragment {

	/**
	 * States held in mInputMode: the touch listener and the delayed show request set
	 * IM_KEYBOARD_SHOWN, and the layout listener promotes it to IM_KEYBOARD_INPUT.
	 */
	private static final int IM_STATUS_UNKNOWN = 0;
	private static final int IM_KEYBOARD_SHOWN = 1;
	private static final int IM_KEYBOARD_INPUT = 2;

	/**
	 * Set from the first layout pass seen in IM_KEYBOARD_SHOWN; once it is nonzero, later layouts
	 * do not overwrite it.
	 */
	private int mKeyboardHeight = 0;
	private int mInputMode = IM_STATUS_UNKNOWN;

	private String mHintString;
	private final Rect r = new Rect();
	private View rootView;
	private onSendCommentListener mSendCommentListener;
	private ViewTreeObserver.OnGlobalLayoutListener listener;
	/* isKeyboardShown mean : 默认值false, 由View树观察者回调时更新 */
	private boolean mIsKeyboardShown = false;

	public interface onSendCommentListener {
		void onSendComment(String comment);
	}

	public void setOnSendCommentListener(onSendCommentListener listener) {
		mSendCommentListener = listener;
	}

	/**
	 * Static, so an unsent draft outlives this dialog and is restored into the next instance; it
	 * is updated on every text change.
	 */
	public static CharSequence sCommentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Fullscreen);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comment_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// holder is created only here, so onResume, dismissAllowingStateLoss and onDestroyView
		// rely on this having run first.
		holder = new InputHolder();
		holder.inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		holder.layoutInput = (RelativeLayout) view.findViewById(R.id.input_layout);
		holder.editor = (EditText) view.findViewById(R.id.comment_edit);
		// The hint is read only here, so setEditTextHint takes effect only when called before the
		// view is created.
		holder.editor.setHint(mHintString);
		holder.editor.setImeOptions(EditorInfo.IME_ACTION_NONE);
		final View viewSend = view.findViewById(R.id.comment_send);//get the send button
		// A restored draft is put back with the cursor at its end; otherwise send starts disabled
		// until text is typed.
		if (!TextUtils.isEmpty(sCommentText)) {
			holder.editor.setText(sCommentText);
			holder.editor.setSelection(sCommentText.length());
		} else {
			viewSend.setEnabled(false);
		}

		// 点击输入框时进入软键盘显示状态
		holder.editor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only an ACTION_DOWN outside the shown state switches the dialog window to resize
				// mode. Returning false lets the EditText still take focus and place the cursor.
				if (mInputMode != IM_KEYBOARD_SHOWN&&event.getAction() == MotionEvent.ACTION_DOWN)
					getDialog().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				mInputMode = IM_KEYBOARD_SHOWN;

				return false;
			}
		});

		rootView = getDialog().getWindow().getDecorView();

		listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The callback can arrive after the fragment has left its activity, and
				// getKeyboardHeight needs the activity for resources.
				if (getActivity() == null)
					return;
				final int keyboardHeight = getKeyboardHeight(rootView);
				Log.e("keyboardHeight", keyboardHeight + "--1");
				mIsKeyboardShown = keyboardHeight > 0;
				switch (mInputMode) {
					case IM_KEYBOARD_SHOWN:
						Log.e("keyboardHeight", keyboardHeight + "--2");
						if (keyboardHeight > 0) {
							Log.e("keyboardHeight", keyboardHeight + "--3");
							mInputMode = IM_KEYBOARD_INPUT;
						}
						if (mKeyboardHeight == 0) {
							Log.e("keyboardHeight", keyboardHeight + "--4");
							mKeyboardHeight = keyboardHeight;
						}
						break;
					case IM_KEYBOARD_INPUT:
						Log.e("keyboardHeight", keyboardHeight + "--5");
						if (keyboardHeight == 0) {
							Log.e("keyboardHeight", keyboardHeight + "--6");
							hideInputView(holder, false);
						}
						break;

					default:
						break;
				}
			}
		};
		holder.editor.getViewTreeObserver().addOnGlobalLayoutListener(listener);

		// 延迟100毫秒后弹出软键盘
		holder.editor.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Guards against a dialog that has already left its activity when the 100 ms
				// elapse.
				if (getActivity() == null)
					return;
				mInputMode = IM_KEYBOARD_SHOWN;
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				holder.inputManager.showSoftInput(holder.editor, 0);
			}
		}, 100);

		holder.editor.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				viewSend.setEnabled(s.length() > 0);
				sCommentText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		viewSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});

	}


	private void sendComment() {
		if (mSendCommentListener != null) {
			// Sends the trimmed text but leaves the dialog open and the draft in place; with no
			// listener set, a tap on send does nothing.
			mSendCommentListener.onSendComment(holder.editor.getText().toString().trim());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopens the keyboard on return only if it was up at the last layout pass and
		// UserModel.IS_LOGIN is set.
		if (UserModel.IS_LOGIN && mIsKeyboardShown) {
			holder.editor.requestFocus();
			// 强制显示
			holder.inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}



	}


	@Override
	public void dismissAllowingStateLoss() {
		// Resets the activity's soft input mode, which the delayed show switched to resize and
		// visible, and hides the keyboard before dismissing. A tap on the root view also comes
		// here.
		if (getActivity() != null && getActivity().getWindow() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			holder.inputManager.hideSoftInputFromWindow(holder.editor.getWindowToken(), 0);
		}
		super.dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		// Removes the layout listener so it stops measuring once the views are gone; before API 16
		// only the older method name exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			holder.layoutInput.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		} else {
			holder.layoutInput.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		holder.inputManager.hideSoftInputFromWindow(holder.editor.getWindowToken(), 0);

		super.onDestroyView();
	}

	/**
	 * 获取软件盘的高度
	 */
	private int getKeyboardHeight(View rootView) {
		// Example: a decor bottom of 1920, a visible frame bottom of 1000 and a y150 dimension of
		// 150 give 770. A closed keyboard leaves a gap no larger than that dimension, which clamps
		// to 0.
		int softKeyboardHeight = 0;
		if (rootView != null) {
			rootView.getWindowVisibleDisplayFrame(r);
			// Subtracts the R.dimen.y150 dimension from the part of the decor view that lies below
			// the visible frame. The result is 0 when rootView is null or the keyboard is closed.
			softKeyboardHeight = Math.max(0, rootView.getBottom() - r.bottom - (int) getActivity().getResources().getDimension(R.dimen.y150));
		}
		return softKeyboardHeight;
	}

	private InputHolder holder;

	private void hideInputView(InputHolder holder, boolean immediately) {
		if (immediately)
			holder.inputManager.hideSoftInputFromWindow(holder.editor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Holds the views and input manager looked up in onViewCreated, shared by the listeners and
	 * the lifecycle methods.
	 */
	static class InputHolder {

		RelativeLayout layoutInput;

		LinearLayout layoutTool;

		EditText editor;

		InputMethodManager inputManager;
	}


	public void setEditTextHint(String hintString) {
		mHintString = hintString;

	}
}
