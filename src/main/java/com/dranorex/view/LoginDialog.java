/*
 * Shows the account dialog that is used both to log in and to register, checking the entered data
 * against the local database. The constructor stacks the title, message, labels, input fields,
 * buttons and close control under a background image. It reuses the owner's params and bitmap
 * fields as scratch space for every child. A mode flag decides what the register button does: the
 * first press switches the dialog into registration, and a later press validates the input and
 * creates the account. Success in either path dismisses the dialog, records the user on the
 * activity and calls owner.enterGame().
 */
package com.dranorex.view;

import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDImageView;
import com.dranorex.control.PopupDialog;
import com.dranorex.control.OutlineTextView2;
import com.dranorex.control.GameUtils;
import com.dranorex.db.DBManager;
import com.dranorex.db.RegisterUserData;

/**
 * 帐号登入界面.
 * 
 */
final class LoginDialog extends PopupDialog implements View.OnClickListener
{
	final MenuView owner;
	private RelativeLayout root = null;

	private EditText userNameEdit = null;
	private EditText passwordEdit = null;
	private OutlineTextView2 titleLabel = null;
	private OutlineTextView2 messageLabel = null;
	private TDBitmapButton loginButton = null;
	private TDBitmapButton registerButton = null;

	/**
	 * 0 means login layout and 1 means registration layout; only the register button's first press
	 * changes it, and this class never sets it back to 0.
	 */
	private int mode = 0;

	/**
	 * Indexed by fixed positions: 0 to 3 are input-validation errors, 4 is unknown user, 5 is user
	 * already exists, and 6 is wrong password.
	 */
	private String[] errorMessages = null;

	public LoginDialog(MenuView menuView)
	{
		super(menuView.activity, R.style.AlphaAnimation);
		owner = menuView;
		errorMessages = owner.activity.getResources().getStringArray(R.array.loginErrors);
		// The translucent black backdrop dims the screen behind the dialog.
		getMainLayout().setBackgroundColor(0x88000000);

		TDImageView imageLogin = new TDImageView(owner.activity);
		imageLogin.setId(1);
		// owner.params and owner.bitmap are shared scratch fields, and each child overwrites them;
		// anything needed later has to be copied out first.
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageLogin.setLayoutParams(owner.params);
		owner.bitmap = BattleImages.getEffectImage("ui/loginUI/imgLoginBg.png");
		imageLogin.setImageBitmap(owner.bitmap);
		this.addView(imageLogin);

		// The background size is saved here because owner.bitmap is replaced by later images; the
		// close button's margins depend on these values.
		int dialogWidth = owner.bitmap.getWidth();
		int dialogHeight = owner.bitmap.getHeight();

		titleLabel = new OutlineTextView2(owner.activity);
		titleLabel.setId(2);
		// Both labels are 10 design units narrower than the background and centred, so their text
		// stays inside the panel.
		owner.params = new RelativeLayout.LayoutParams(
				owner.bitmap.getWidth() - MapLoader.toScreenSizeInt(10),
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		owner.params.addRule(RelativeLayout.ALIGN_TOP, imageLogin.getId());
		owner.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		titleLabel.setLayoutParams(owner.params);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setTextSize(28);
		titleLabel.setTextColor(0xffffffff);
		titleLabel.setText(R.string.login);
		this.addView(titleLabel);

		messageLabel = new OutlineTextView2(owner.activity);
		messageLabel.setId(3);
		owner.params = new RelativeLayout.LayoutParams(
				owner.bitmap.getWidth() - MapLoader.toScreenSizeInt(10),
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		owner.params.addRule(RelativeLayout.BELOW, titleLabel.getId());
		owner.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		messageLabel.setLayoutParams(owner.params);
		messageLabel.setGravity(Gravity.CENTER);
		messageLabel.setTextSize(22);
		messageLabel.setTextColor(0xffffffff);
		messageLabel.setText(R.string.loginMsg);
		this.addView(messageLabel);

		OutlineTextView2 userNameLabel = new OutlineTextView2(owner.activity);
		userNameLabel.setId(4);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.ALIGN_LEFT, imageLogin.getId());
		owner.params.addRule(RelativeLayout.BELOW, messageLabel.getId());
		owner.params.setMargins(MapLoader.toScreenSizeInt(70), MapLoader.toScreenSizeInt(30), 0, 0);
		userNameLabel.setLayoutParams(owner.params);
		userNameLabel.setTextSize(24);
		userNameLabel.setTextColor(0xffffffff);
		userNameLabel.setText(R.string.userName);
		this.addView(userNameLabel);

		// The user-name box is sized to its edit-box image and placed to the right of its label;
		// id 5 is the anchor for the password row.
		userNameEdit = new EditText(owner.activity);
		userNameEdit.setId(5);
		owner.bitmap = BattleImages.getEffectImage("ui/loginUI/imgEditBox.png");
		owner.params = new RelativeLayout.LayoutParams(
				owner.bitmap.getWidth(),
				owner.bitmap.getHeight());
		owner.params.addRule(RelativeLayout.RIGHT_OF, userNameLabel.getId());
		owner.params.addRule(RelativeLayout.BELOW, messageLabel.getId());
		owner.params.setMargins(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(16), 0, 0);
		userNameEdit.setLayoutParams(owner.params);
		userNameEdit.setBackgroundDrawable(new BitmapDrawable(owner.bitmap));
		userNameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.toScreenSize(20));
		userNameEdit.setHintTextColor(0x88aaaaaa);
		userNameEdit.setTextColor(0xffffffff);
		// The email-address variation suits the user-name check in validateInput, which expects an
		// email-like string.
		userNameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		userNameEdit.setHint(R.string.defaultUserName);
		userNameEdit.setSingleLine(true);
		this.addView(userNameEdit);

		OutlineTextView2 passwordLabel = new OutlineTextView2(owner.activity);
		passwordLabel.setId(6);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.ALIGN_LEFT, userNameLabel.getId());
		owner.params.addRule(RelativeLayout.BELOW, userNameLabel.getId());
		owner.params.setMargins(0, MapLoader.toScreenSizeInt(30), 0, 0);
		passwordLabel.setLayoutParams(owner.params);
		passwordLabel.setTextSize(24);
		passwordLabel.setTextColor(0xffffffff);
		passwordLabel.setText(R.string.passWord);
		this.addView(passwordLabel);

		passwordEdit = new EditText(owner.activity);
		passwordEdit.setId(7);
		owner.bitmap = BattleImages.getEffectImage("ui/loginUI/imgEditBox.png");
		owner.params = new RelativeLayout.LayoutParams(
				owner.bitmap.getWidth(),
				owner.bitmap.getHeight());
		owner.params.addRule(RelativeLayout.RIGHT_OF, passwordLabel.getId());
		owner.params.addRule(RelativeLayout.BELOW, userNameLabel.getId());
		owner.params.setMargins(MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(16), 0, 0);
		passwordEdit.setLayoutParams(owner.params);
		passwordEdit.setBackgroundDrawable(new BitmapDrawable(owner.bitmap));
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.toScreenSize(20));
		passwordEdit.setHintTextColor(0x88aaaaaa);
		passwordEdit.setTextColor(0xffffffff);
		// The numeric input type, together with the 10-character filter below, limits passwords to
		// digits, 6 to 10 long once validateInput also applies.
		passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit.setHint(R.string.defaultPassWord);
		passwordEdit.setSingleLine(true);
		this.addView(passwordEdit);

		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(10);
		passwordEdit.setFilters(filters);

		loginButton = new TDBitmapButton(owner.activity);
		loginButton.setId(8);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.ALIGN_LEFT, imageLogin.getId());
		owner.params.addRule(RelativeLayout.BELOW, passwordEdit.getId());
		owner.params.setMargins(MapLoader.toScreenSizeInt(120), MapLoader.toScreenSizeInt(10), 0, 0);
		loginButton.setLayoutParams(owner.params);
		owner.bitmap = BattleImages.getEffectImage("ui/loginUI/btLogin.png");
		loginButton.setImage(owner.bitmap);
		this.addView(loginButton);

		loginButton.setOnClickListener(this);

		registerButton = new TDBitmapButton(owner.activity);
		registerButton.setId(9);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.ALIGN_RIGHT, imageLogin.getId());
		owner.params.addRule(RelativeLayout.BELOW, passwordEdit.getId());
		owner.params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(120), 0);
		registerButton.setLayoutParams(owner.params);
		owner.bitmap = BattleImages.getEffectImage("ui/loginUI/btRegister.png");
		registerButton.setImage(owner.bitmap);
		this.addView(registerButton);

		registerButton.setOnClickListener(this);

		OutlineTextView2 forgotLabel = new OutlineTextView2(owner.activity);
		forgotLabel.setId(10);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		owner.params.addRule(RelativeLayout.BELOW, registerButton.getId());
		owner.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
		forgotLabel.setLayoutParams(owner.params);
		forgotLabel.setTextSize(24);
		forgotLabel.setTextColor(0xffffffff);
		forgotLabel
				.setText(Html
						.fromHtml("<a href=\"http://www.google.com\">忘记密码？</a> "));
		// The movement method makes the HTML link in this label respond to taps.
		forgotLabel.setMovementMethod(LinkMovementMethod.getInstance());
		this.addView(forgotLabel);

		TDBitmapButton buttonClose = new TDBitmapButton(owner.activity);
		buttonClose.setId(11);
		owner.params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		owner.params.addRule(RelativeLayout.ALIGN_LEFT, imageLogin.getId());
		owner.params.addRule(RelativeLayout.ALIGN_BOTTOM, imageLogin.getId());
		owner.bitmap = BattleImages.getEffectImage("ui/btClose.png");
		// Example: a 500x300 panel and a 50x50 close image give margins 460 and 260, so the button
		// spans x 460..510 and y -10..40 against the panel. That puts it at the top-right corner
		// with a fifth of it hanging outside.
		owner.params.setMargins(dialogWidth - owner.bitmap.getWidth() * 4 / 5,
				0,
				0,
				dialogHeight - owner.bitmap.getHeight() * 4 / 5);
		buttonClose.setLayoutParams(owner.params);
		buttonClose.setImage(owner.bitmap);
		this.addView(buttonClose);

		buttonClose.setOnClickListener(this);
	}

	/**
	 * Checks the fields in a fixed order and shows only the first failure, in red on a light
	 * backing; returns true only when all four checks pass.
	 */
	private boolean validateInput()
	{
		if (userNameEdit.getText().length() == 0)
		{
			messageLabel.setBackgroundColor(0x66ffffff);
			messageLabel.setTextColor(0xffff0000);
			messageLabel.setText(errorMessages[0]);
		}
		else if (!userNameEdit.getText().toString()
				.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+.[a-z]+"))
		{
			messageLabel.setBackgroundColor(0x66ffffff);
			messageLabel.setTextColor(0xffff0000);
			messageLabel.setText(errorMessages[1]);
		}
		else if (passwordEdit.getText().length() == 0)
		{
			messageLabel.setBackgroundColor(0x66ffffff);
			messageLabel.setTextColor(0xffff0000);
			messageLabel.setText(errorMessages[2]);
		}
		else if (passwordEdit.getText().length() < 6)
		{
			messageLabel.setBackgroundColor(0x66ffffff);
			messageLabel.setTextColor(0xffff0000);
			messageLabel.setText(errorMessages[3]);
		}
		else
		{
			return true;
		}

		return false;
	}

	@Override
	final public void onClick(View v)
	{
		// A sound plays on every click, including the close button.
		owner.activity.getEngine().playSound(0);

		// Ids 11, 8 and 9 are the close, login and register buttons set up in the constructor.
		if (v.getId() == 11)
		{
			dismiss();
		}
		else if (v.getId() == 8)
		{
			if (validateInput())
			{
				// The database lookup is keyed by the user name; a null result means no such
				// account.
				RegisterUserData user = DBManager.getRegisterUserData(userNameEdit.getText().toString());
				if (user != null)
				{
					String pwd = passwordEdit.getText().toString();
					// The stored password is compared with the entered text exactly.
					if (user.getPassWord().equals(pwd))
					{
						// On a match the dialog is dismissed before the user is stored on the
						// activity and the game is entered.
						dismiss();
						owner.activity.setRegisterUser(user);
						owner.enterGame();
					}
					else
					{
						// The failure message keeps the label's current colours, because only
						// validateInput changes the styling.
						messageLabel.setText(errorMessages[6]);
					}
				}
				else
				{
					messageLabel.setText(errorMessages[4]);
				}
			}
		}
		else if (v.getId() == 9)
		{
			// The first press in login mode only rearranges the dialog; no validation or database
			// access happens.
			if (mode == 0)
			{
				// With the login button gone, the register button is re-centred under the password
				// row.
				owner.params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				owner.params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				owner.params.addRule(RelativeLayout.BELOW, passwordEdit.getId());
				owner.params.setMargins(0, MapLoader.toScreenSizeInt(10), 0, 0);
				registerButton.setLayoutParams(owner.params);

				loginButton.setVisibility(View.GONE);
				mode = 1;
				titleLabel.setText(R.string.register);
				// The message is reset to white on a clear background, removing any red error
				// styling left from login attempts.
				messageLabel.setBackgroundColor(0x00000000);
				messageLabel.setTextColor(0xffffffff);
				messageLabel.setText(R.string.registerMsg);
			}
			else
			{
				// In registration mode the same validation rules apply as for login.
				if (validateInput())
				{
					RegisterUserData user = DBManager.getRegisterUserData(userNameEdit.getText().toString());
					// Registration goes ahead only when the name is not already taken.
					if (user == null)
					{
						dismiss();
						DBManager.InsertRegisterUserData(userNameEdit.getText().toString(),
								passwordEdit.getText().toString());
						// The new row is read back from the database, so the activity gets the
						// stored record rather than the raw input.
						owner.activity.setRegisterUser(DBManager.
								getRegisterUserData(userNameEdit.getText().toString()));

						// This runs after setRegisterUser, so the registered user is already set
						// on the activity when MHJZActivity.getCurrentUserId() is read.
						DBManager.creatUserData(MHJZActivity.getCurrentUserId());

						// LocalUserData is inserted the first time; after that, its userName and
						// passWord columns are overwritten with the new account.
						if (DBManager.getLocalUserData() == null)
						{
							DBManager.InsertLocalUserData(owner.activity.getRegisterData());
						}
						else
						{
							DBManager.updateData("LocalUserData", "userName", owner.activity.getRegisterData().getUserName());
							DBManager.updateData("LocalUserData", "passWord", owner.activity.getRegisterData().getPassWord());
						}
						owner.enterGame();
					}
					else
					{
						// An existing account with this name blocks registration, and the dialog
						// stays open.
						messageLabel.setText(errorMessages[5]);
					}

				}

			}
		}

	}

}
