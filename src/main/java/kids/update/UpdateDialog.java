/*
 * Shows an update prompt with a message and two buttons whose texts and DialogInterface listeners
 * are set beforehand through chained setters. The setters only store values, and show builds the
 * layout and copies them into the views, so calls made after show do not change what is on screen.
 * Either button runs its listener, if any, and then dismisses. The back key and touches outside
 * are ignored, so the buttons are the only way to close it.
 */
package kids.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elderel.tiaotiao.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
	public String apkUrl = null;
	private Context mContext;
	private String mode;
	private Button ok;
	private Button cancel;
	private TextView udMessage;
	private String message;
	private String positiveButtonText;
	private String negativeButtonText;
	private OnClickListener positiveButtonClickListener;
	private OnClickListener negativeButtonClickListener;

	public UpdateDialog(final Context context, final int theme, final String mode) {
		super(context, theme);
		this.mode = mode;
		mContext = context;
	}

	public UpdateDialog(final Context context, final int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	public void show() {
		// The layout is inflated on every show, so the views and their listeners are rebound each
		// time from the current field values.
		initDialog();
		super.show();
	}

	private void initDialog() {
		setContentView(R.layout.update_dialog);
		ok = findViewById(R.id.update_ok);
		// A text left unset is null here, which TextView displays as empty.
		ok.setText(positiveButtonText);
		cancel = findViewById(R.id.update_cancel);
		cancel.setText(negativeButtonText);
		udMessage = findViewById(R.id.update_message);
		udMessage.setText(message);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	public void onClick(final View v) {
		// Buttons are told apart by view id, so the layout's buttons must carry the ids update_ok
		// and update_cancel.
		switch (v.getId()) {
		case R.id.update_ok:
			// The listener, if set, runs before dismiss, so it still sees the dialog showing.
			if (positiveButtonClickListener != null)
				positiveButtonClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			dismiss();
			break;
		case R.id.update_cancel:
			if (negativeButtonClickListener != null)
				negativeButtonClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			// dismiss runs even when no listener was set, so a bare button just closes the dialog.
			dismiss();
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// The back key is swallowed so the dialog can only be closed through its buttons
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@SuppressWarnings("unused")
	private void killThis() {
		System.exit(0);
	}

	public UpdateDialog setMessage(final String message) {
		this.message = message;
		return this;
	}

	public UpdateDialog setMessage(final int message) {
		// Resource overloads resolve the text through the constructor's context when the setter is
		// called, not when show runs.
		this.message = (String) mContext.getText(message);
		return this;
	}

	/**
	 * Each setter returns this so calls can be chained before show, and a later call replaces both
	 * the text and the listener.
	 */
	public UpdateDialog setPositiveButton(final int positiveButtonText,
			final android.content.DialogInterface.OnClickListener listener) {
		this.positiveButtonText = (String) mContext.getText(positiveButtonText);
		this.positiveButtonClickListener = listener;
		return this;
	}

	public UpdateDialog setPositiveButton(final String positiveButtonText, final android.content.DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return this;
	}

	public UpdateDialog setNegativeButton(final int negativeButtonText,
			final android.content.DialogInterface.OnClickListener listener) {
		this.negativeButtonText = (String) mContext.getText(negativeButtonText);
		this.negativeButtonClickListener = listener;
		return this;
	}

	public UpdateDialog setNegativeButton(final String negativeButtonText, final android.content.DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

}
