/*
 * Main screen with five bottom tabs, each backed by a WebView fragment that is created on first
 * visit and placed in fragment_ui. tabSelect is the single path for switching tabs. It reloads the
 * tapped tab, moves the id-card receiver from the old tab to the new one, resets every tab's look,
 * then highlights the chosen tab and shows its fragment while hiding the rest. The static
 * mainActivity and userType fields are shared with the login screens and the fragments; the
 * fragments read userType to pick their pages.
 */
package zenvavia.future.com.zenvavia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainFragment extends FragmentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so LoginActivity only finishes a live instance.
	 */
	public static Activity mainActivity;

	private LinearLayout layoutTab01;
	private LinearLayout layoutTab02;
	private LinearLayout layoutTab03;
	private LinearLayout layoutTab04;
	private LinearLayout layoutTab05;

	private ImageView imageView01;
	private ImageView imageView02;
	private ImageView imageView03;
	private ImageView imageView04;
	private ImageView imageView05;

	private TextView tabText01;
	private TextView tabText02;
	private TextView tabText03;
	private TextView tabText04;
	private TextView tabText05;

	private FragmentManager manager;
	private FragmentTransaction transaction;

	private FirstFragment mFirstFragment;
	private SecondFragment mSecondFragment;
	private ThirdFragment mThirdFragment;
	private FourFragment mFourFragment;
	private FiveFragment mFiveFragment;

	/**
	 * -1 means no tab is selected yet. The first tabSelect(0) therefore takes the switching
	 * branch, and clearAndReSetReciver receives -1, which matches no case.
	 */
	private int current_tab = -1;

	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows it.
	 */
	private long mExitTime = 0;

	/**
	 * Read by the fragments and PersionMsgActivity to choose pages, and here to choose tab labels
	 * and icons. "0" selects one set; any other value selects the other.
	 */
	public static String userType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_layout);
		mainActivity = this;
		initView();
		setOnclick();
		// Must follow initView and setOnclick because it touches the views. It shows the first tab
		// and creates its fragment.
		tabSelect(0);
		setTabByType();

		// From Android N on, installs a VM policy built with no checks enabled, replacing whatever
		// VM policy was active.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
	}


	private void setTabByType(){
		if(userType.equals("0")){
			tabText02.setText("就业");
			tabText03.setText("推荐");
		}else{
			tabText02.setText("预报");
			tabText03.setText("人员查询");
		}
	}

	private void initView() {
		layoutTab01 = findViewById(R.id.tab01);
		layoutTab02 = findViewById(R.id.tab02);
		layoutTab03 = findViewById(R.id.tab03);
		layoutTab04 = findViewById(R.id.tab04);
		layoutTab05 = findViewById(R.id.tab05);

		imageView01 = findViewById(R.id.tabImage01);
		imageView02 = findViewById(R.id.tabImage02);
		imageView03 = findViewById(R.id.tabImage03);
		imageView04 = findViewById(R.id.tabImage04);
		imageView05 = findViewById(R.id.tabImage05);

		tabText01 = findViewById(R.id.tabText01);
		tabText02 = findViewById(R.id.tabText02);
		tabText03 = findViewById(R.id.tabText03);
		tabText04 = findViewById(R.id.tabText04);
		tabText05 = findViewById(R.id.tabText05);

	}

	private void setOnclick() {
		layoutTab01.setOnClickListener(this);
		layoutTab02.setOnClickListener(this);
		layoutTab03.setOnClickListener(this);
		layoutTab04.setOnClickListener(this);
		layoutTab05.setOnClickListener(this);
	}

	/**
	 * Resets all five tabs to their unselected look. The icon set uses the same userType "0" and
	 * test-mode condition as tabSelect, so the two must change together.
	 */
	private void clearTagView() {
		if(userType.equals("0")&&Baseutil.isTestVersion){
			imageView01.setImageResource(R.mipmap.navicon01_p);
			imageView02.setImageResource(R.mipmap.navicon02_p);
			imageView03.setImageResource(R.mipmap.navicon03_p);
			imageView04.setImageResource(R.mipmap.navicon04_p);
			imageView05.setImageResource(R.mipmap.navicon05_p);
		}else {
			imageView01.setImageResource(R.mipmap.navicon01);
			imageView02.setImageResource(R.mipmap.navicon02);
			imageView03.setImageResource(R.mipmap.navicon03);
			imageView04.setImageResource(R.mipmap.navicon04);
			imageView05.setImageResource(R.mipmap.navicon05);
		}

		int tabTextNormal = getResources().getColor(R.color.tabTextNormal);
		tabText01.setTextColor(tabTextNormal);
		tabText02.setTextColor(tabTextNormal);
		tabText03.setTextColor(tabTextNormal);
		tabText04.setTextColor(tabTextNormal);
		tabText05.setTextColor(tabTextNormal);
	}

	/**
	 * Reloads the given tab's fragment if it exists. On a first visit the fragment is still null,
	 * so nothing reloads here and the new fragment loads its own page.
	 */
	public void tabClick(int index){
		switch (index){
			case 0:
				if(mFirstFragment!=null) {mFirstFragment.reload();}
				break;
			case 1:
				if(mSecondFragment!=null) {mSecondFragment.reload();}
				break;
			case 2:
				if (mThirdFragment!=null) {mThirdFragment.reload();}
				break;
			case 3:
				if (mFourFragment!=null) {mFourFragment.reload();}
				break;
			case 4:
				if (mFiveFragment!=null) {mFiveFragment.reload();}
				break;
		}
	}

	/**
	 * Unregisters the receiver of lastIndex's fragment, then registers the receiver of current's
	 * fragment, so only the shown tab listens. Indices outside 0–4 and fragments not yet created
	 * are skipped. Example: switching from tab 0 to a never-visited tab 2 unregisters tab 0, then
	 * finds mThirdFragment null; tab 2 registers later through initWeb.
	 */
	public void clearAndReSetReciver(int lastIndex ,int current){
		switch (lastIndex){
			case 0:
				if(mFirstFragment!=null) {mFirstFragment.unRegisterReciver();}
				break;
			case 1:
				if(mSecondFragment!=null) {mSecondFragment.unRegisterReciver();}
				break;
			case 2:
				if (mThirdFragment!=null) {mThirdFragment.unRegisterReciver();}
				break;
			case 3:
				if (mFourFragment!=null) {mFourFragment.unRegisterReciver();}
				break;
			case 4:
				if (mFiveFragment!=null) {mFiveFragment.unRegisterReciver();}
				break;
		}

		switch (current){
			case 0:
				if(mFirstFragment!=null) {mFirstFragment.registerReciver();}
				break;
			case 1:
				if(mSecondFragment!=null) {mSecondFragment.registerReciver();}
				break;
			case 2:
				if (mThirdFragment!=null) {mThirdFragment.registerReciver();}
				break;
			case 3:
				if (mFourFragment!=null) {mFourFragment.registerReciver();}
				break;
			case 4:
				if (mFiveFragment!=null) {mFiveFragment.registerReciver();}
				break;
		}
	}

	/**
	 * Any selection reloads the tab's existing fragment, whether or not it is already current;
	 * tapping the current tab does nothing else. On a switch, the reload and the receiver swap run
	 * before a new fragment is added, so a fragment created here is neither reloaded nor
	 * re-registered by this call.
	 */
	public void tabSelect(int index) {
		if (index == current_tab) {
			tabClick(index);
		} else {
			tabClick(index);
			clearAndReSetReciver(this.current_tab,index);
			current_tab =index;
			clearTagView();
			manager = getSupportFragmentManager();
			transaction = manager.beginTransaction();
			// A fresh transaction is opened on each switch. Every created fragment is hidden
			// first, then only the chosen one is shown or added.
			hideFragment(transaction);
			int tagTextFocus = getResources().getColor(R.color.tabTextFocus);

			// Uses the same condition as clearTagView: the _p icon set for userType "0" in test
			// mode, the plain set otherwise.
			if(userType.equals("0")&&Baseutil.isTestVersion) {
				switch (index) {
					case 0:
						imageView01.setImageResource(R.mipmap.navicon001_p);
						tabText01.setTextColor(tagTextFocus);
						// Each fragment is created once and afterwards only shown or hidden, so it
						// is never re-created by a tab switch.
						if (mFirstFragment == null) {
							mFirstFragment = new FirstFragment();
							transaction.add(R.id.fragment_ui, mFirstFragment);
						} else {
							transaction.show(mFirstFragment);
						}
						break;
					case 1:
						imageView02.setImageResource(R.mipmap.navicon002_p);
						tabText02.setTextColor(tagTextFocus);
						if (mSecondFragment == null) {
							mSecondFragment = new SecondFragment();
							transaction.add(R.id.fragment_ui, mSecondFragment);
						} else {
							transaction.show(mSecondFragment);
						}
						break;
					case 2:
						imageView03.setImageResource(R.mipmap.navicon003_p);
						tabText03.setTextColor(tagTextFocus);

						if (mThirdFragment == null) {
							mThirdFragment = new ThirdFragment();
							transaction.add(R.id.fragment_ui, mThirdFragment);
						} else {
							transaction.show(mThirdFragment);
						}
						break;
					case 3:
						imageView04.setImageResource(R.mipmap.navicon004_p);
						tabText04.setTextColor(tagTextFocus);
						if (mFourFragment == null) {
							mFourFragment = new FourFragment();
							transaction.add(R.id.fragment_ui, mFourFragment);
						} else {
							transaction.show(mFourFragment);
						}
						break;
					case 4:
						imageView05.setImageResource(R.mipmap.navicon005_p);
						tabText05.setTextColor(tagTextFocus);
						if (mFiveFragment == null) {
							mFiveFragment = new FiveFragment();
							transaction.add(R.id.fragment_ui, mFiveFragment);
						} else {
							transaction.show(mFiveFragment);
						}
						break;
				}
			}else {
				switch (index) {
					case 0:
						imageView01.setImageResource(R.mipmap.navicon001);
						tabText01.setTextColor(tagTextFocus);
						if (mFirstFragment == null) {
							mFirstFragment = new FirstFragment();
							transaction.add(R.id.fragment_ui, mFirstFragment);
						} else {
							transaction.show(mFirstFragment);
						}
						break;
					case 1:
						imageView02.setImageResource(R.mipmap.navicon002);
						tabText02.setTextColor(tagTextFocus);
						if (mSecondFragment == null) {
							mSecondFragment = new SecondFragment();
							transaction.add(R.id.fragment_ui, mSecondFragment);
						} else {
							transaction.show(mSecondFragment);
						}
						break;
					case 2:
						imageView03.setImageResource(R.mipmap.navicon003);
						tabText03.setTextColor(tagTextFocus);

						if (mThirdFragment == null) {
							mThirdFragment = new ThirdFragment();
							transaction.add(R.id.fragment_ui, mThirdFragment);
						} else {
							transaction.show(mThirdFragment);
						}
						break;
					case 3:
						imageView04.setImageResource(R.mipmap.navicon004);
						tabText04.setTextColor(tagTextFocus);
						if (mFourFragment == null) {
							mFourFragment = new FourFragment();
							transaction.add(R.id.fragment_ui, mFourFragment);
						} else {
							transaction.show(mFourFragment);
						}
						break;
					case 4:
						imageView05.setImageResource(R.mipmap.navicon005);
						tabText05.setTextColor(tagTextFocus);
						if (mFiveFragment == null) {
							mFiveFragment = new FiveFragment();
							transaction.add(R.id.fragment_ui, mFiveFragment);
						} else {
							transaction.show(mFiveFragment);
						}
						break;
				}
			}

			// commit() schedules the transaction, so the hide, show and add take effect after this
			// method returns.
			transaction.commit();
		}

	}

	private void hideFragment(FragmentTransaction transaction) {
		if(mFirstFragment != null){
			transaction.hide(mFirstFragment);
		}
		if(mSecondFragment != null){
			transaction.hide(mSecondFragment);
		}
		if(mThirdFragment != null){
			transaction.hide(mThirdFragment);
		}
		if(mFourFragment != null){
			transaction.hide(mFourFragment);
		}
		if(mFiveFragment != null){
			transaction.hide(mFiveFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab01:
				tabSelect(0);
				break;
			case R.id.tab02:
				tabSelect(1);
				break;
			case R.id.tab03:
				tabSelect(2);
				break;
			case R.id.tab04:
				tabSelect(3);
				break;
			case R.id.tab05:
				tabSelect(4);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainActivity = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double-press to exit. A press more than 2000 ms after the last toast shows the toast
			// again and records the time; a press within 2000 ms finishes. Example: presses at t=0
			// and t=1500 exit, while presses at t=0 and t=2500 only show the toast twice.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			// Back is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
