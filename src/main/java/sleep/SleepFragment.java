/*
 * Runs a sleep stopwatch with start/pause, stop, restart and manual-entry buttons, and stores each
 * finished session as a SleepRecord through SleepStore. state is 0 stopped, 1 running and 2
 * paused. baseTime is the chronometer base minus elapsedRealtime, so it is zero or negative and
 * its size is the elapsed time. onPause writes a running or paused session to SleepDao under id 0
 * along with the wall-clock time, and onCreateView reads it back, adding the time since then if it
 * was running. A saved session that belongs to a different baby id is ignored.
 */
package sleep;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import session.SleepDao;
import session.SleepSession;
import fensavel.babyapp.Dormir.DormirActivity;
import fensavel.babyapp.R;
import app.melteren.BabyUtils;
import app.melteren.Translations;

public class SleepFragment extends Fragment implements View.OnClickListener{
	/**
	 * The language and baby id are read from these preferences on each onCreateView, falling back
	 * to "esp" and "0".
	 */
	SharedPreferences preferences;
	private String preferencesName= "BabyAppPreferences";
	private String language_preference= "language";
	private String babyId_preference= "babyId";
	
	private String defaultLanguage="esp";
	private String defaultBabyId="0";
	/**
	 * MY ATTRIBUTES
	 */
	private Chronometer chronometer;
	private FloatingActionButton stop;
	private FloatingActionButton startPause;
	private FloatingActionButton restart;
	private FloatingActionButton manualLoad;
	private View v;
	private long baseTime;
	private String startDate;
	private String startTime;
	private String endTime;
	private int state;
	private String language;
	private String babyId;
	SleepStore sleepStore;
	SleepDao sqlStore;
	SleepSession savedSession;
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Both stores get the application context rather than the activity, so they do not hold
		// the activity.
		context=this.getActivity().getApplicationContext();
        sleepStore = new SleepStore(context);
		sqlStore = new SleepDao(context);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_dormir,container,false);
		
		//RESOURCES
		preferences=getActivity().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		language=preferences.getString(language_preference, defaultLanguage);
		babyId = preferences.getString(babyId_preference, defaultBabyId);
		
		//DAO
		//RECUPERAR LA SESIÓN GUARDADA
		savedSession = sqlStore.getSession(0);
		// With no saved session, or one for another baby, everything starts stopped at zero, with
		// an empty start date.
		if(savedSession==null){
			state=0;
			startTime="00:00:00";
			startDate="";
			endTime="00:00:00";
			baseTime=0;
		}else{
			if(!babyId.equals(savedSession.getBabyId())){
				//SI LA ULTIMA SESIÓN GUARDADA ES DE OTRO NIÑO PONEN LOS DEFAULT
				state=0;
				startTime="00:00:00";
				startDate="";
				endTime="00:00:00";
				baseTime=0;
			}else{
				//SI ES LA MISMA SESIÓN DEL NIÑO SE RESPETA
				state=Integer.parseInt(savedSession.getState());
				startTime=savedSession.getStartTime();
				startDate=savedSession.getStartDate();
				endTime=savedSession.getPauseTime();
				baseTime= Long.parseLong(savedSession.getBaseTime());
			}
		}
		//CHRONOMETER
		chronometer = (Chronometer) v.findViewById(R.id.chronometer_fragmentDormir);
		startPause=(FloatingActionButton)v.findViewById(R.id.start_pause_button_fragmentDormir);
		// Restores the button icon and chronometer to match the state just loaded; a value other
		// than 0, 1 or 2 is shown as stopped.
		switch(state){
			case 0://STOP
				startPause.setImageResource(R.drawable.icon_play);
				break;
			case 1://START
				Calendar c = Calendar.getInstance();
				// endTime here is the wall-clock "h:m:s" written by onPause, placed on today's
				// date.
				c.set(Calendar.HOUR_OF_DAY,Integer.parseInt(endTime.split(":")[0]));
				c.set(Calendar.MINUTE, Integer.parseInt(endTime.split(":")[1]));
				c.set(Calendar.SECOND, Integer.parseInt(endTime.split(":")[2]));
				long endTimeMillis = c.getTimeInMillis();
				long nowTimeMillis = Calendar.getInstance().getTimeInMillis();
				long diff = endTimeMillis-nowTimeMillis;
				
				
				// The saved time lies later in the day than now, so it was saved before midnight
				if(0<diff){
					Calendar aux = Calendar.getInstance();
					aux.set(Calendar.HOUR_OF_DAY,23);
					aux.set(Calendar.MINUTE, 59);
					aux.set(Calendar.SECOND, 59);
					diff = endTimeMillis-aux.getTimeInMillis();
					aux.set(Calendar.HOUR_OF_DAY,0);
					aux.set(Calendar.MINUTE,0);
					aux.set(Calendar.SECOND,0);
					diff += aux.getTimeInMillis()-nowTimeMillis;
				}
				// diff is negative by the time away, so adding it pushes the base further back and
				// the chronometer keeps counting from where it would be.
				baseTime=baseTime+diff;
				startPause.setImageResource(R.drawable.icon_pause);
				chronometer.setBase(SystemClock.elapsedRealtime()+baseTime);
				chronometer.start();
				break;
			case 2://PAUSE
				startPause.setImageResource(R.drawable.icon_play);
				// When paused, the base is set to show the stored elapsed time without starting
				// the clock.
				chronometer.setBase(SystemClock.elapsedRealtime()+baseTime);
				chronometer.refreshDrawableState();
				break;
			default:
				startPause.setImageResource(R.drawable.icon_play);
				break;
		}
		startPause.setOnClickListener(this);
		stop=(FloatingActionButton)v.findViewById(R.id.stop_button_fragmentDormir);
		stop.setOnClickListener(this);
		restart=(FloatingActionButton)v.findViewById(R.id.restart_button_fragmentDormir);
		restart.setOnClickListener(this);
		manualLoad=(FloatingActionButton)v.findViewById(R.id.cargaManualButton_fragmentDormir);
		manualLoad.setOnClickListener(this);
        return v;
    }
	
	/**
	 * Besides resetting the display, this deletes the stored session so the next onCreateView
	 * starts stopped.
	 */
	private void restart(){
		chronometer.stop();
		chronometer.setBase(SystemClock.elapsedRealtime());
		baseTime=0; 
		state=0;
		startPause.setImageResource(R.drawable.icon_play);
		sqlStore.deleteSession(0);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.restart_button_fragmentDormir:
				restart();
				break;
			case R.id.stop_button_fragmentDormir:
				// Stop does nothing while stopped; otherwise it saves a record and then resets.
				if(state==0)break;
				chronometer.stop();
				long time;
				// While paused the clock is not advancing, so -baseTime is the elapsed time; while
				// running it is measured from the chronometer base.
				if(state==2){
					time=-baseTime;
				}else{
					time = SystemClock.elapsedRealtime() - chronometer.getBase();
				}
				// For example, 5,430,000 ms gives h = 1, m = 90 % 60 = 30 and s = 5430 % 60 = 30,
				// so the duration is "01:30:30".
				int h = (int)(time /3600000);
				int m = (int)(time /60000)%60;
				int s = (int)(time /1000)%60;
				SleepRecord registro = new SleepRecord(startDate,startTime,BabyUtils.twoDigits(h) + ":" + BabyUtils.twoDigits(m) + ":" + BabyUtils.twoDigits(s),Integer.parseInt(babyId));
				sleepStore.insert(registro);
				Snackbar.make(view, Translations.getInstance().getTranslation(language, "DormirFragment_snackBarSave"), 0).setAction("Action",null).show();
				restart();
				break;
			case R.id.cargaManualButton_fragmentDormir:
				SleepDialogFragment dialog = new SleepDialogFragment(view, language,babyId);
				dialog.show(getFragmentManager(),"");
				break;
			case R.id.start_pause_button_fragmentDormir:
				switch(state){
					case 0://STOP
						state=1;
						Calendar c = Calendar.getInstance();
						// Start date and time are taken only on the move from stopped to running,
						// so pausing and resuming keep the first start.
						startDate= c.get(Calendar.YEAR) + "-" +BabyUtils.twoDigits( c.get(Calendar.MONTH) + 1) + "-" + BabyUtils.twoDigits(c.get(Calendar.DAY_OF_MONTH));
						startTime= BabyUtils.twoDigits(c.get(Calendar.HOUR_OF_DAY)) +":"+BabyUtils.twoDigits( c.get(Calendar.MINUTE))+":"+BabyUtils.twoDigits(c.get(Calendar.SECOND));
						chronometer.setBase(SystemClock.elapsedRealtime()+baseTime);
						chronometer.start();
						startPause.setImageResource(R.drawable.icon_pause);
						break;
					case 1://START
						state=2;
						// Capturing baseTime before stop() stores the elapsed time as a negative
						// offset for resume and for onPause.
						baseTime = chronometer.getBase() - SystemClock.elapsedRealtime();
						chronometer.stop();
						startPause.setImageResource(R.drawable.icon_play);
						break;
					case 2://PAUSE
						state=1;
						chronometer.setBase(SystemClock.elapsedRealtime()+baseTime);
						chronometer.start();
						startPause.setImageResource(R.drawable.icon_pause);
						break;
				}
				break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//PARA CONTROLAR CUÁNDO SE HA CAMBIADO DE TAB
		DormirActivity.selectedPage=DormirActivity.selectedTab;
		// The stored session is always deleted first; it is saved again only when not stopped.
		if(state!=0){
			sqlStore.deleteSession(0);
			// A running clock's offset is refreshed here; when paused, baseTime was already set by
			// the pause.
			if(state==1)baseTime = chronometer.getBase() - SystemClock.elapsedRealtime();
			Calendar c = Calendar.getInstance();	
			int h = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			int sec = c.get(Calendar.SECOND);
			//PARA GUARDAR LA SESIÓN
			String day=h+":"+min+":"+sec;
			SleepSession s = new SleepSession(""+state,startTime,startDate,day,""+baseTime,babyId);
			sqlStore.saveSession(s);
		}else{
			sqlStore.deleteSession(0);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This fragment marks itself as tab 0 when shown; onPause copies selectedTab into selectedPage.
		if(isVisibleToUser){
			DormirActivity.selectedTab=0;
		}
	}
}
