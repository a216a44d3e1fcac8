/*
 * Receives the result of a CommonDialog: onConfirm for OK and onCancel for the cancel button, both
 * after the dialog is dismissed.
 */
package com.galnono.secret.ui.dialog;

public interface DialogCallback {
	public void onConfirm();
	public void onCancel();
}
