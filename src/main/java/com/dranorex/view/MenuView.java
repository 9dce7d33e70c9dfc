package com.dranorex.view;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranorex.control.BaseLayout;
import com.dranorex.util.BattleImages;
import com.dranorex.util.MapLoader;
import com.dranorex.activity.mhjz.mms.MHJZActivity;
import com.dranorex.activity.mhjz.mmsmod.R;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.db.DBManager;
import com.dranorex.db.LocalUserData;
import com.dranorex.db.UserData;

/**
 * 菜单界面UI.
 * 
 */
public final class MenuView extends BaseLayout implements View.OnClickListener
{

	/**
	 * Package-visible so the dialogs can reach the activity. params and bitmap are scratch fields
	 * that LoginDialog also overwrites.
	 */
	MHJZActivity activity;
	RelativeLayout.LayoutParams params = null;
	Bitmap bitmap = null;

	private ImageView actorView = null;
	private ImageView titleView = null;
	private TDBitmapButton startButton = null;
	private ImageView iconBgView = null;
	private TDBitmapButton iconButton = null;
	private TDBitmapButton exitButton = null;
	private TDBitmapButton aboutButton = null;

	private int state = 0;

	public MenuView(MHJZActivity activity)
	{
		super(activity);

		this.activity = activity;

		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// 加入图像背景
		ImageView imageBg = new ImageView(activity);
		// Ids repeat between this layout and absRoot, but rules resolve only among siblings, so
		// the repeats do not collide.
		imageBg.setId(1); // Bg
		params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		imageBg.setLayoutParams(params);
		imageBg.setScaleType(ImageView.ScaleType.FIT_XY);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgBg.jpg");
		imageBg.setImageBitmap(bitmap);
		// 把图片背景加入主view中
		this.addView(imageBg);

		AbsoluteLayout absRoot = new AbsoluteLayout(activity);
		absRoot.setId(2);

		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		absRoot.setLayoutParams(params);
		this.addView(absRoot);

		ImageView imageRoll = new ImageView(activity);
		imageRoll.setId(1);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTAnim.png");
		// Offset by half its own size so its centre sits on the layout's top-left corner. A
		// 200x200 image is placed at (-100, -100) and spins about that corner.
		imageRoll.setLayoutParams(new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), -bitmap.getWidth() / 2, -bitmap.getHeight() / 2));
		imageRoll.setImageBitmap(bitmap);
		absRoot.addView(imageRoll);

		// One full turn every 10 s at constant speed, and a repeat count of -1 repeats it forever.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(10000);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(-1);
		imageRoll.startAnimation(anim);

		ImageView imageTop = new ImageView(activity);
		imageTop.setId(2);
		imageTop.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
		imageTop.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTop.png");
		imageTop.setImageBitmap(bitmap);
		absRoot.addView(imageTop);

		iconBgView = new ImageView(activity);
		iconBgView.setId(3);
		iconBgView.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				MapLoader.toScreenSizeInt(-16), MapLoader.toScreenSizeInt(-16)));
		bitmap = BattleImages.getEffectImage("ui/loginUI/imgLTIconBg.png");
		iconBgView.setImageBitmap(bitmap);
		absRoot.addView(iconBgView);

		// Swings between -20 and 20 degrees, 2.5 s each way, reversing forever.
		RotateAnimation animIcon = new RotateAnimation(-20, 20,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animIcon.setDuration(2500);
		animIcon.setRepeatMode(Animation.REVERSE);
		animIcon.setInterpolator(new LinearInterpolator());
		animIcon.setRepeatCount(-1);
		iconBgView.startAnimation(animIcon);

		iconButton = new TDBitmapButton(activity);
		iconButton.setId(4);
		iconButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, MapLoader.toScreenSizeInt(13),
				MapLoader.toScreenSizeInt(11)));
		bitmap = BattleImages.getEffectImage("ui/loginUI/btLTIcon.png");
		iconButton.setImage(bitmap);
		absRoot.addView(iconButton);
		iconButton.setOnClickListener(this);

		actorView = new ImageView(activity);
		actorView.setId(3);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Measured from the screen centre: on a 1280-wide screen where toScreenSizeInt(437) gives
		// 437, the left margin is 640 - 437 = 203.
		params.setMargins(MapLoader.screenWidth / 2
				- MapLoader.toScreenSizeInt(437),
				MapLoader.toScreenSizeInt(33), 0, 0);
		actorView.setLayoutParams(params);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgActor.png");
		actorView.setImageBitmap(bitmap);

		this.addView(actorView);

		titleView = new ImageView(activity);
		titleView.setId(4);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, actorView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, actorView.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(160), 0, 0);
		titleView.setLayoutParams(params);

		bitmap = BattleImages.getEffectImage("ui/loginUI/imgTitle.png");
		titleView.setImageBitmap(bitmap);

		this.addView(titleView);

		// Title, start and exit slide in from half a screen width to the right, and start offsets
		// of 0, 300 and 900 ms stagger their arrival.
		TranslateAnimation animTitle = new TranslateAnimation(
				MapLoader.screenWidth / 2, 0, 0, 0);
		animTitle.setStartOffset(0);
		animTitle.setDuration(900);
		animTitle.setInterpolator(new OvershootInterpolator());

		titleView.startAnimation(animTitle);

		startButton = new TDBitmapButton(activity);
		startButton.setId(7);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		params.setMargins(MapLoader.toScreenSizeInt(50),
				MapLoader.toScreenSizeInt(30), 0, 0);
		startButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btStart.png");
		startButton.setImage(bitmap);
		this.addView(startButton);

		startButton.setOnClickListener(this);

		TranslateAnimation animStart = new TranslateAnimation(
				MapLoader.screenWidth / 2, 0, 0, 0);
		animStart.setStartOffset(300);
		animStart.setDuration(900);
		animStart.setInterpolator(new OvershootInterpolator());

		startButton.startAnimation(animStart);

		aboutButton = new TDBitmapButton(activity);
		aboutButton.setId(9);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, MapLoader.toScreenSizeInt(10), MapLoader.toScreenSizeInt(10), 0);
		aboutButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btAbout.png");
		aboutButton.setImage(bitmap);
		this.addView(aboutButton);

		aboutButton.setOnClickListener(this);

		exitButton = new TDBitmapButton(activity);
		exitButton.setId(10);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, startButton.getId());
		params.addRule(RelativeLayout.ALIGN_LEFT, startButton.getId());
		params.setMargins(0, MapLoader.toScreenSizeInt(20), 0, 0);
		exitButton.setLayoutParams(params);
		bitmap = BattleImages.getEffectImage("ui/loginUI/btExit.png");
		exitButton.setImage(bitmap);
		this.addView(exitButton);

		exitButton.setOnClickListener(this);

		TranslateAnimation animExit = new TranslateAnimation(
				MapLoader.screenWidth / 2, 0, 0, 0);
		animExit.setStartOffset(900);
		animExit.setDuration(1350);
		animExit.setInterpolator(new OvershootInterpolator());

		exitButton.startAnimation(animExit);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Every key-up is consumed because true is always returned; only Back opens the exit
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new ExitDialog(this, this.activity).show();
		}
		return true;

	}

	/**
	 * Loads the current user's data, then posts message 5 when a nickname exists and 4 otherwise;
	 * uiHandler decides what follows.
	 */
	final void enterGame()
	{
		activity.loadUserData(UserData.getUserData(MHJZActivity.getCurrentUserId()));

		if (MHJZActivity.getCurrentUser().getNickName() != null)
		{
			activity.uiHandler.sendEmptyMessage(5);
		}
		else
		{
			activity.uiHandler.sendEmptyMessage(4);
		}
	}

	@Override
	final public void onClick(View v)
	{
		// Compared by reference, since ids repeat across the two layouts.
		if (v == iconButton)
		{
			new LoginDialog(this).show();
		}
		else if (v == startButton)
		{
			// A remembered account whose registration record still exists enters the game
			// directly; any other case opens the login dialog.
			LocalUserData local = DBManager.getLocalUserData();
			if (local != null)
			{
				activity.setRegisterUser(DBManager.getRegisterUserData(local.getUserName()));
				if (activity.getRegisterData() != null)
				{
					enterGame();
				}
				else
				{
					new LoginDialog(this).show();
				}
			}
			else
			{
				new LoginDialog(this).show();
			}
		}
		else if (exitButton == v)
		{
			// onKeyUp never reads the event, so passing null works.
			onKeyUp(KeyEvent.KEYCODE_BACK, null);
		}
		else if (aboutButton == v)
		{
			PackageInfo pi = null;
			try
			{
				pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			// The installed version name fills the format argument of aboutMsg.
			String about = getResources().getString(R.string.aboutMsg, pi.versionName);
			new AlertDialog.Builder(activity).setTitle(R.string.aboutTitle)
					.setMessage(about)
					.setIcon(R.drawable.ic_launcher)
					.setNeutralButton("关闭", new AboutDismissListener(this))
					.create().show();
		}
	}
}
