/*
 * Runs a breastfeeding timer for the selected baby, tracks which side is used, and saves a feed
 * record when the timer is stopped. onClick drives a three-state machine (0 reset, 1 running, 2
 * paused) on a Chronometer. The progress lives in elapsedOffset, which is the chronometer base
 * minus elapsedRealtime. onPause writes a running or paused timer to TimerStore along with the
 * current wall-clock time. onCreateView reads it back, adds the time that passed while the view
 * was gone, and resumes in the same state. After each save, refreshLastFeed reloads the newest
 * breastfeeding entry to show how long ago it started.
 */
package feeding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Date;

import app.melteren.BabyUtils;
import app.melteren.Translations;
import app.feeding.FeedEntry;
import app.feeding.FeedingRepository;
import timer.TimerState;
import timer.TimerStore;

import fensavel.babyapp.R;
import fensavel.babyapp.TomaDeLeche.TomaDeLecheActivity;

public class BreastFeedingFragment extends Fragment implements View.OnClickListener{

	private View rootView; 
	private ImageView chestLeftButton;
	private ImageView chestRightButton;
	private FloatingActionButton playButton;
	private FloatingActionButton stopButton;
	private FloatingActionButton restartButton;
	private FloatingActionButton manualButton;
	private Chronometer chronometer;
	private TextView lastFeedView;
	// Timer variables
	private long elapsedOffset;
	/**
	 * Wall-clock start of the current feed as HH:mm:ss, set only on the first start after a reset;
	 * together with date it becomes the saved record's start.
	 */
	private String time;
	/**
	 * Start date as yyyy-MM-dd, built at the same moment as time.
	 */
	private String date;
	/**
	 * Wall-clock time of the last onPause, as H:m:s without zero padding; onCreateView uses it to
	 * add the time spent away to a running timer.
	 */
	private String startTime;
	private String side; // "" | "derecho" | "izquierdo"
	private int timerState;  // 0 -> reset, 1 -> started, 2 -> paused
	// Shared preferences
	private String prefsFileName = "BabyAppPreferences";
	private String languageKey = "language";
	private String babyIdKey = "babyId";
	private String defaultLanguage = "esp";
	private String defaultBabyId = "0";
	SharedPreferences preferences;
	// Current preferences id
	private String language;
	private String babyId;
	// Readers
	private FeedingRepository feedReader;
	/**
	 * Both stores are created in onCreate, so they exist before onCreateView restores state from
	 * timerStore.
	 */
	private FeedRecordStore recordStore;
	private TimerStore timerStore;
	// state
	private TimerState savedTimer;
	private Context context;

	/**
	 * Returns the timer to state 0 with a zeroed chronometer, no side and the default icons. It
	 * also clears the stored state, so a later onCreateView does not resume this feed. Called
	 * after a save and by the restart button.
	 */
	private void resetTimer(){
		chronometer.stop();
		chronometer.setBase(SystemClock.elapsedRealtime());
		elapsedOffset = 0;
		timerState = 0;
		side = "";
		chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo);
		chestRightButton.setImageResource(R.drawable.icon_pecho_derecho);
		playButton.setImageResource(R.drawable.icon_play);
		// reset the saved state
		timerStore.clearState(0);
	}

	/**
	 * Shows the newest breastfeeding entry for the current baby as a localized label, the time
	 * since it began, and its translated side. When there is no entry, it hides the view instead.
	 * Called on view creation, after a timer save and when the manual dialog closes.
	 */
	public void refreshLastFeed(){
		FeedEntry lastFeeding = feedReader.findLastFeeding(Integer.parseInt(babyId), "pecho");
		if (lastFeeding!=null){
			String date = lastFeeding.getDate();
			String time = lastFeeding.getHour();
			String side = lastFeeding.getSide();
			// An empty side stays empty; any non-empty value other than derecho is shown as the
			// left breast.
			if(!side.equals("")){
				if(side.equals("derecho")) side = Translations.getInstance().getTranslation(language, Translations.rightBreastKey);
				else side = Translations.getInstance().getTranslation(language, Translations.leftBreastKey);
			}
			// Get current time
			Date currentDate= new Date();
			// Convert feeding time and date to timestamp
			String feedingTime = date + " " + time + ":00";
			// The stored hour has no seconds, so ":00" is appended before the combined string is
			// parsed into a Date.
			Date givenDate = BabyUtils.parseDate(feedingTime, "-", 0);
			// Transform time span in local langauge
			String timeSpan = BabyUtils.formatTimeSpan(givenDate, currentDate, language);

			lastFeedView.setVisibility(View.VISIBLE);
			lastFeedView.setText(Translations.getInstance().getTranslation(language, Translations.lastFeedingKey) + " " + timeSpan + " " + side);
		} else {
			lastFeedView.setVisibility(View.GONE);
		}
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cargaManualButton_fragmentPecho:
				// The dialog gets this view for its snackbar. Through the dismiss listener, the
				// last-feed label refreshes after the dialog closes, whether the entry was saved
				// or cancelled.
				ManualFeedDialogFragment dialog = new ManualFeedDialogFragment(rootView, language, babyId);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						refreshLastFeed();
					}
				});
				dialog.show(getFragmentManager(), "");
				break;
			case R.id.imageButtonPechoIzquierdoFragmentPecho:
				// The side can change only while the timer is reset; during a running or paused
				// feed the tap only shows a notice, so the record keeps the side chosen before
				// starting.
				if(timerState == 0) {
					chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo_activo);
					chestRightButton.setImageResource(R.drawable.icon_pecho_derecho);
					side = "izquierdo";
				} else {
				Snackbar snackbar = Snackbar
					.make(rootView, Translations.getInstance().getTranslation(language, "PechoFragment_snackBar"), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
				snackbar.show();
				}
				break;
			case R.id.imageButtonPechoDerechoFragmentPecho:
				if(timerState == 0) {
					chestRightButton.setImageResource(R.drawable.icon_pecho_derecho_activo);
					chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo);
					side = "derecho";
				} else {
					Snackbar snackbar = Snackbar
						.make(rootView, Translations.getInstance().getTranslation(language, "PechoFragment_snackBar"), Snackbar.LENGTH_LONG)
						.setAction("Action", null);
					snackbar.show();
				}
				break;
			case R.id.start_pause_button_fragment_pecho:
				// start button
				switch(timerState){
					// First start: captures the wall-clock date and time of the feed start;
					// elapsedOffset is 0 after a reset, so the chronometer counts from zero.
					case 0 :
						// start the chronometer and save the starting date and time
						// start the chronometer
						Calendar cal = Calendar.getInstance();
						date = cal.get(Calendar.YEAR)+"-"+BabyUtils.twoDigits(cal.get(Calendar.MONTH)+1)+"-"+BabyUtils.twoDigits(cal.get(Calendar.DAY_OF_MONTH));
						time = BabyUtils.twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":" + BabyUtils.twoDigits(cal.get(Calendar.MINUTE)) + ":" + BabyUtils.twoDigits(cal.get(Calendar.SECOND));
						chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
						chronometer.start();
						timerState = 1;
						playButton.setImageResource(R.drawable.icon_pause);
						break;
					// Pause stores base minus now, which is minus the elapsed time; after 90 s of
					// running, elapsedOffset becomes -90000.
					case 1 :
						// pause case
						elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime();
						chronometer.stop();
						timerState = 2;
						playButton.setImageResource(R.drawable.icon_play);
						break;
					// Resume puts the base the stored amount into the past, so with -90000 the
					// display continues from 01:30 without counting the paused time; date and time
					// keep the first start.
					case 2 :
						chronometer.setBase(SystemClock.elapsedRealtime() + elapsedOffset);
						chronometer.start();
						timerState = 1;
						playButton.setImageResource(R.drawable.icon_pause);
						break;
				}
				break;
			case R.id.stop_button_fragment_pecho:
				// Stop does nothing in state 0, so no empty record is written.
				if(timerState != 0) {
					long offset = 0;
					// stop the timer
					chronometer.stop();
					// offset takes only positive values
					if(timerState == 2){
						// offset must be taken from elapsedOffset
						offset = -elapsedOffset;
					} else {
						offset = SystemClock.elapsedRealtime()-chronometer.getBase();
					}
					// Splits milliseconds into an HH:mm:ss duration; 3725000 ms gives 1 h, 62 % 60
					// = 2 min and 3725 % 60 = 5 s, so "01:02:05".
					long hours = (offset / 3600000);
					long minutes = (offset /  60000) % 60;
					long seconds = (offset / 1000) % 60;
					
					String elapsed = BabyUtils.twoDigits((int)hours) + ":" + BabyUtils.twoDigits((int)minutes) + ":" + BabyUtils.twoDigits((int)seconds);
					
					// save the new register
					recordStore.saveRecord(new FeedRecord(date, time, side, elapsed, Integer.parseInt(babyId)));
					// snackbar
					Snackbar snackbar = Snackbar
						.make(rootView, Translations.getInstance().getTranslation(language, "PechoFragment_snackBarSave"), Snackbar.LENGTH_LONG)
						.setAction("Action", null);
					snackbar.show();
					// reset the chronometer
					resetTimer();
					// resetTimer runs first and clears the stored state; refreshLastFeed then
					// picks up the record just written.
					refreshLastFeed();
				}
				break;
			case R.id.restart_button_fragment_pecho:
				// Restart drops the current feed without writing a record.
				resetTimer();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The application context is kept for both stores and, later, for the feeding repository.
		context = this.getActivity().getApplicationContext();
		recordStore = new FeedRecordStore(context);
		timerStore = new TimerStore(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_pecho, container, false);
		// get selected language
		preferences = getActivity().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE); 
		// This language is used for every translation and is handed to the repository and the
		// manual dialog.
		language = preferences.getString(languageKey, defaultLanguage);
		// get reader
		feedReader = new FeedingRepository(context, this.language);
		// set current baby id
		preferences = getActivity().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		babyId = preferences.getString(babyIdKey, defaultBabyId);
		// get the last feed
		lastFeedView = (TextView)rootView.findViewById(R.id.ultimaToma);
		refreshLastFeed();
		// restore the saved state
		savedTimer = timerStore.loadState(0);
		// A stored timer is resumed only when it belongs to the current baby; otherwise, or when
		// none is stored, every timer field starts from its reset value.
		if(savedTimer == null) {
			// initialize
			timerState = 0;
			startTime = "00:00:00";
			date = "";
			time = "00:00:00";
			elapsedOffset = 0;
			side = "";
		} else if (!babyId.equals(savedTimer.getBabyId())){
			// initialize
			timerState = 0;
			startTime = "00:00:00";
			date = "";
			time = "00:00:00";
			elapsedOffset = 0;
			side = "";
		} else {	
			// load the values
			timerState = Integer.parseInt(savedTimer.getState());
			// onPause saved these values as strings; the state and elapsedOffset are parsed back
			// into numbers.
			time = savedTimer.getTime();
			date = savedTimer.getDate();
			startTime = savedTimer.getStartTime();
			elapsedOffset = Long.parseLong(savedTimer.getElapsed());
			side = savedTimer.getSide();
		}
		// set chronometer
		chronometer = (Chronometer)rootView.findViewById(R.id.chronometer_fragment_pecho);
		playButton = (FloatingActionButton)rootView.findViewById(R.id.start_pause_button_fragment_pecho);
		// set start button icon by timerState
		switch(timerState){
			case 0:
				playButton.setImageResource(R.drawable.icon_play);
				break;
			// A running timer kept counting while the view was gone. startTime, placed on today's
			// date, gives delta = saved minus now, which is negative. Adding delta to
			// elapsedOffset moves the base back by the time spent away.
			case 1:
				// the base must set as now minus the wasted time till the pause has happened
				// get the millis of last saved time
				Calendar cal = Calendar.getInstance();
				int startHour = Integer.parseInt(startTime.split(":")[0]);
				int startMinute = Integer.parseInt(startTime.split(":")[1]);
				int startSecond = Integer.parseInt(startTime.split(":")[2]);
				cal.set(Calendar.HOUR_OF_DAY, startHour);
				cal.set(Calendar.MINUTE, startMinute);
				cal.set(Calendar.SECOND, startSecond);
				long savedStartMillis = cal.getTimeInMillis();
				// least the save time
				long nowMillis = Calendar.getInstance().getTimeInMillis();
				long delta = savedStartMillis - nowMillis;
				// A saved time later than now is taken as yesterday's: delta1 is saved minus
				// 23:59:59 and delta2 is midnight minus now. Saved 23:50:00 and now 00:10:00 give
				// -599000 + -600000 = -1199000 ms, about 20 minutes.
				if(0 < delta){
					// the saved time belongs to the previous day
					// get elapsed time till the end of the day
					cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, 23);
					cal.set(Calendar.MINUTE, 59);
					cal.set(Calendar.SECOND, 59);
					long delta1 = savedStartMillis - cal.getTimeInMillis();
					// get elapsed time since first seconds of current day
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					long delta2 = cal.getTimeInMillis() - nowMillis;
					// sum
					delta = delta1 + delta2;
				}
				elapsedOffset += delta;
				playButton.setImageResource(R.drawable.icon_pause);				
				chronometer.setBase(SystemClock.elapsedRealtime()+elapsedOffset);
				chronometer.start();
				break;
			// Paused: the chronometer is only positioned to show the stored elapsed time and is
			// not started.
			case 2: 
				playButton.setImageResource(R.drawable.icon_play);				
				chronometer.setBase(SystemClock.elapsedRealtime()+elapsedOffset);
				chronometer.refreshDrawableState();
				break;
			default:
				playButton.setImageResource(R.drawable.icon_play);
				break;
		}
		playButton.setOnClickListener(this);
		stopButton = (FloatingActionButton)rootView.findViewById(R.id.stop_button_fragment_pecho);
		stopButton.setOnClickListener(this);
		restartButton = (FloatingActionButton)rootView.findViewById(R.id.restart_button_fragment_pecho);
		restartButton.setOnClickListener(this);
		manualButton = (FloatingActionButton)rootView.findViewById(R.id.cargaManualButton_fragmentPecho);
		manualButton.setOnClickListener(this);
		// set buttons
		chestRightButton = (ImageView)rootView.findViewById(R.id.imageButtonPechoDerechoFragmentPecho);
		chestRightButton.setOnClickListener(this);
		chestLeftButton = (ImageView)rootView.findViewById(R.id.imageButtonPechoIzquierdoFragmentPecho);
		chestLeftButton.setOnClickListener(this);
		// set buttons image by side
		switch(side){
			case "izquierdo" : 
				chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo_activo);
				chestRightButton.setImageResource(R.drawable.icon_pecho_derecho);
				break;
			case "derecho" : 
				chestRightButton.setImageResource(R.drawable.icon_pecho_derecho_activo);
				chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo);
				break;
			default : 
				chestLeftButton.setImageResource(R.drawable.icon_pecho_izquierdo);
				chestRightButton.setImageResource(R.drawable.icon_pecho_derecho);
				break;
		}
		
		return rootView;
	}
	
	/**
	 * Persists the timer each time the fragment pauses. A running or paused timer is saved with
	 * the current wall-clock time, which onCreateView needs to account for the gap. A reset timer
	 * leaves no stored state.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// lastTab records the tab that was showing when this fragment paused.
		TomaDeLecheActivity.lastTab = TomaDeLecheActivity.selectedTab;
		// if paused, then save the timer state
		if(timerState != 0){
			// delete previous saved state if any
			timerStore.clearState(0);
			// get elapsed time if was not stopped
			if(timerState == 1) 
				elapsedOffset = chronometer.getBase() - SystemClock.elapsedRealtime(); 
			// start time is now
			Calendar cal = Calendar.getInstance();
			// The time is not zero-padded; the restore splits on ':' and parses each part, so
			// "9:5:3" reads back correctly.
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			// save state
			timerStore.saveState(new TimerState(""+timerState, time, date, hour+":"+minute+":"+second, ""+elapsedOffset, ""+side, babyId));
		} else {
			timerStore.clearState(0);
		}
	}
	
	/**
	 * selectedTab is set to 0 when this tab becomes visible, and onPause copies it to lastTab.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			TomaDeLecheActivity.selectedTab = 0;
		}
	}
}
