package LorsaVo.DE;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.Task;
import com.google.api.services.tasks.model.TaskList;
import com.google.api.services.tasks.model.TaskLists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Syncs the current local list with Google Tasks. It first merges remote tasks into local entries,
 * then writes the whole local list back as a new remote list. Returns null on success, or a
 * one-element list holding the IOException message.
 */
class AsyncLoadTasks extends AsyncTask<Void, Void, List<String>> {
	  private final MainActivity ShoppingList;
	  private Tasks service;
	  private final ProgressDialog dialog;
	  private List<TaskList> taskLists;
	  private Task task;
	  private Task result;
	  private String id="";
	  private boolean da=false;
	  private float menge;
	  private float counter;
	  private ArrayList<Task> tasks = new ArrayList<Task>();
	  private boolean fehler=false;
	  AsyncLoadTasks(MainActivity ShoppingListActivity) {
	    this.ShoppingList = ShoppingListActivity;
	    this.service = ShoppingList.service;
	    dialog = new ProgressDialog(ShoppingListActivity);
	    
	    dialog.setIcon(R.drawable.cloud_refreshwhite);
	  }
	  @Override
	  protected void onPreExecute() {
		  // Locks the current orientation so a rotation doesn't recreate the activity while the
		  // dialog is showing.
		  int currentOrientation = ShoppingList.getResources().getConfiguration().orientation;
	  	if(currentOrientation==Configuration.ORIENTATION_LANDSCAPE) {
	  	ShoppingList.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  	}else{
	  	ShoppingList.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
	  	}
		
	    
	    if(ShoppingList.sprache==0)  {
    	 dialog.setTitle("Synchronisiere mit Google Tasks");
      }
       if(ShoppingList.sprache==1)  {
    	 dialog.setTitle("Synchronizing with Google Tasks");	  
      }
       if(ShoppingList.sprache==2)  {
    	 dialog.setMessage("Синхронизация с задачами Google");
      }
       if(ShoppingList.sprache==3)  {
    	 dialog.setTitle("Synchronisation...");
      }
       if(ShoppingList.sprache==4)  {
    	   dialog.setTitle("Sincronizaci\u00f3n...");
        }
       if(ShoppingList.sprache==5)  {
    	   dialog.setTitle("Sincronizar...");
        }
       if(ShoppingList.sprache==6)  {
    	   dialog.setTitle("Sincronizzazione...");
        }
       if(ShoppingList.sprache==7)  {
    	   dialog.setTitle("Synchronizacja...");
        }
	    // Not cancelable, so the sync runs to the end or fails.
	    dialog.setCancelable(false);
	    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    dialog.show();
	    }

	  @Override
	  protected List<String> doInBackground(Void... arg0) {
	    try {
	    	
	    	
	    	Log.d("ShoppingList", "SYNCHRO LOS GEHTS");
	    	
	    	taskLists = service.tasklists().list().execute().getItems();
	    	// checkDa() passes on the IOException when listing the tasks of a matching list fails,
	    	// and then nothing is uploaded. It also sets da and id, and runs the local merge.
	    	if(checkDa())//schaue ob Liste auch schon in Google Tasks da ist
	    	 { 
	    	 // No remote list has the same title, so a new one is created.
	    	 if(da==false)//wenn nein baue sie auf
	    	   {
	    		counter=0;
	  		  Log.d("ShoppingList", "LISTE NOCH NET DA ALSO NEU BAUEN");
	  		  TaskList tempTaskList = new TaskList();
	          tempTaskList.setTitle(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getName());
	          	 TaskList newtaskList = service.tasklists().insert(tempTaskList).execute();//nun neue TaskListe
	      	    Log.d("ShoppingList", "LISTE local GRÖSSE: "+ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize());
	      	  menge=ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize();
	            for(int i=0; i<ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize(); i++)//Einträge wieder rein
	            {
	            	Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN DURCHLAUF : "+i);
	          	    task = new Task();
	          	    task.setTitle(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getText());//String Daten
	          	    if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).isErledigt())//merkt sich ob Erlegtigt
	          	    {
	          		 task.setStatus("completed");//erledigt übernehmen
	          	    }else {
	          		task.setStatus("needsAction");//noch nicht erledigt übernehmen
					}
	          	    if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getAlarm()!=null)
	          	    {
	          	    Date d4 = ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getAlarm();//Erinnerungsdatum
	          	 // Due and updated are sent one hour (HOUR_IN_MILLIS) later than the local value,
	          	 // with a zero zone offset. A 12:00 UTC alarm goes up as 13:00Z. Reading back in
	          	 // tasksUebernehmen() applies no shift.
	          	 task.setDue(new DateTime(d4.getTime()+DateUtils.HOUR_IN_MILLIS, 0));
	          	    }     
					if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).isWichtig())//merkt sich ob wichtig
	          	    {
	          		// "!" in the notes marks an entry as important, and tasksUebernehmen() checks for it
	          		// with contains().
	          		task.setNotes("!");//wichtig übernehmen
	          	    }else {
	          		task.setNotes("");//nicht wichtig übernehmen
					}
	          	    // getDatum() must be non-null for every entry.
	          	    Date d4 = ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getDatum();
	          	Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN UPDATE : "+d4);
	          	    task.setUpdated(new DateTime(d4.getTime()+DateUtils.HOUR_IN_MILLIS, 0));
	      	      	 
	          	    result = service.tasks().insert(newtaskList.getId(), task).execute();Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN: "+task.getTitle());
	          	  counter+=1;
	          	  // The float division keeps the fraction: 3 of 8 entries gives 37. With zero
	          	  // entries the loop never runs, so there is no division.
	          	  dialog.setProgress((int)((counter/menge)*100)); 
				}
	   		  }else
	   		  {//sonst überschreibe sie mit allen lokalen Einträgen
	   			 counter=0;
	   			Log.d("ShoppingList", "GOOGLE LISTE NUN ANLEGEN AUS LOKA EINTRAGSLISTE MIT PARAMS");
	 		  // The existing remote list is deleted and rebuilt from local entries, so every
	 		  // remote task gets a new id. Remote-only entries survive only if tasksUebernehmen()
	 		  // already added them locally.
	 		  service.tasklists().delete(id).execute();//löschen
	 		 TaskList tempTaskList = new TaskList();
	         tempTaskList.setTitle(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getName());
	         	 TaskList newtaskList = service.tasklists().insert(tempTaskList).execute();//nun neue TaskListe
	     	    Log.d("ShoppingList", "LISTE local GRÖSSE: "+ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize());
	     	   menge=ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize();
	           for(int i=0; i<ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getSize(); i++)//Einträge wieder rein
	           {
	           	Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN DURCHLAUF : "+i);
	         	    task = new Task();
	         	   task.setTitle(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getText());//String Daten
	         	    if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).isErledigt())//merkt sich ob Erlegtigt
	         	    {//erledigt übernehmen
	         	    task.setStatus("completed");
	         	    }else {
	         	    	//noch nicht erledigt übernehemn
	         	   task.setStatus("needsAction");
					}
	         	    if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getAlarm()!=null)
	         	    {
	         	    Date d4 = ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getAlarm();//Erinnerungsdtum
	         	Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN DATE : "+d4);
	         	task.setDue(new DateTime(d4.getTime()+DateUtils.HOUR_IN_MILLIS, 0));
	         	    }
					if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).isWichtig())//merkt sich ob wichtig
	     	    {
	     	    task.setNotes("!");//wichtig übernehmen
	     	    }else {
	     	   task.setNotes("");//nicht wichtig übernehmen
					}
	         	    Date d4 = ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(i).getDatum();
	         	Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN UPDATE : "+d4);
	     	    task.setUpdated(new DateTime(d4.getTime()+DateUtils.HOUR_IN_MILLIS, 0));
	         	    result = service.tasks().insert(newtaskList.getId(), task).execute();Log.d("ShoppingList", "EINTRAG NACH GOOGLE REIN: "+task.getTitle());
	          	  counter+=1;
	          	  dialog.setProgress((int)((counter/menge)*100)); 
				}
	   		  }}
	    fehler=false;
	    } catch (IOException e) {
	    	Log.d("ShoppingList", "GOOGLE IO EXCEPTION: "+e.getMessage());
		      fehler=true;
		      // Runs on the worker thread, not the UI thread.
		      ShoppingList.handleGoogleException(e);
	      return Collections.singletonList(e.getMessage());
	    } finally {
	      // Runs on every exit path, including after an exception, and before onPostExecute.
	      ShoppingList.onRequestCompleted();
	    }
	    return null;
	  }

	  @Override
	  protected void onPostExecute(List<String> result) {
		  Log.d("ShoppingList", "SYNCHRO FETTISCH");
		  dialog.dismiss();
		  // alt() runs only when no IOException reached the catch block.
		  if(fehler==false){
		  ShoppingList.alt();
	    }
	  }

	  /**
	   * Matches remote lists to the current local list by exact title. If several lists match, id
	   * ends up as the last one, and the tasks of all of them are gathered into tasks.
	   * tasksUebernehmen() runs after the scan finishes.
	   */
	  public boolean checkDa() throws IOException
	  {
	     Log.d("ShoppingList", "CHECK DA");
		  
		  for(int i=0; i<taskLists.size(); i++)
		  {
		   if(taskLists.get(i).getTitle().equals(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getName()))//Matching of lists
		   {
			   da=true;
			   id=taskLists.get(i).getId();
			   Log.d("ShoppingList", "LISTE IST SCHON DA");
				  try {
					List<Task> teile = service.tasks().list(id).execute().getItems();//suche TASK ID OBJEKTE
					if(teile!=null)
					   {
					   // menge is reused here and is overwritten again before any upload.
					   menge=teile.size();
					   if(menge>0)
		 			   {
		 			   for(int x=0; x<menge; x++)
			  		   {
		 				 tasks.add(teile.get(x));
					   }
					   }
					}
					} catch (IOException e) 
					{
						fehler=true;
						throw e;
					}
			   }
		  }
		  Log.d("ShoppingList", "CHECK DA FERTIG");
		  tasksUebernehmen();
		 return true;
	  }
	  
	  /**
	   * Merges gathered remote tasks into the current local list by exact title. It only ever sets
	   * flags: completed and important are turned on, never off. A remote alarm is taken only when
	   * the local entry has none.
	   */
	  public void tasksUebernehmen() 
	  {
		  counter=0;
		  Log.d("ShoppingList", "EINTRAGE VON TASK TEMP IN DIE LISTE");
		  for(int y=0; y<tasks.size(); y++)//durch die Liste der Google Tasks durch
		  {
			  boolean hatta = false;
			  
			  for(int x=0;x<ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().size();x++){
				// Every local entry with an equal title is updated, so duplicate titles all
				// receive the same changes.
				if(ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).getText().equals(tasks.get(y).getTitle())){//hat es den Eintrag schon gebeben dann Bearbeiten
					Log.d("ShoppingList", "EINTRAG IST SCHON DA: "+ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).getText().equals(tasks.get(y).getTitle()));
					hatta=true;
					// Assumes every remote task has a status. A null status throws here.
					if(tasks.get(y).getStatus().contains("completed")){//ändere den Erledigt status
						ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).setErledigt(true);
					}
					
					if(tasks.get(y).getDue()!=null&&ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).getAlarm()==null){
						//übernehme den Alarm, wenn lokal keiner gesetzt ist
						DateTime dt = tasks.get(y).getDue();
					    Date date = new Date();
					    date.setTime(dt.getValue());
					    Log.d("ShoppingList", "EINTRAG MIT ALARM ÜBERSCHREIBEN: "+date.toString());
						ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).setAlarm(date);
					}
						
	    	if(tasks.get(y).getNotes()!=null)
	    		{
	    	if(tasks.get(y).getNotes().contains("!"))
    		{//ändere wichtig Status
	    		ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().get(x).setWichtig(true);
    		}}
				}
			  }
				
			  if(hatta==false)
			  {
				  //a) der eintrag hat ein title allerdings ist der erledigt status leer
				  //b) er hat einen Alarm
	    	if(tasks.get(y).size()>1)
	    	{
	    		Log.d("ShoppingList", "EINTRAG WIRD ZUGEFÜGT: "+tasks.get(y).getTitle());
	    	if(tasks.get(y).getTitle().isEmpty()==false)//Wenn er nicht leer ist
	    	{
	    		//a)
		  Eintrag e = new Eintrag(tasks.get(y).getTitle(), new Date(System.currentTimeMillis()), ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().size());
		  Log.d("ShoppingList", "EINTRAG HAT STATUS: "+tasks.get(y).getStatus());
		  //b)
		  if(tasks.get(y).getDue()!=null)//Datum ist Alarm
			{
			  DateTime dt = tasks.get(y).getDue();
	    		Date date = new Date();
	    		date.setTime(dt.getValue());
	    		Log.d("ShoppingList", "EINTRAG HAT FAELLIGKEIT DATE: "+date.toString());
				e.setAlarm(date);
			}
		  if(tasks.get(y).getUpdated()!=null)//Änderungsdatum
			{
			  DateTime dt = tasks.get(y).getUpdated();
	    		Date date = new Date();
	    		date.setTime(dt.getValue());
	    		Log.d("ShoppingList", "EINTRAG HAT UPDATE DATE: "+date.toString());
				e.setDatum(date);
			}
		  if(tasks.get(y).getNotes()!=null)
	    	{if(tasks.get(y).getNotes().contains("!"))
   		{//ändere wichtig Status
	    	e.setWichtig(true);
   		}}
		 
		  //Prüfe ob er erledigt ist
		  if(tasks.get(y).getStatus().contains("completed"))
   		{//ändere erledigt Status
			  e.setErledigt(true);
   		}else
   		{//nur offene Einträge werden in die Liste übernommen
			  e.setErledigt(false);
			  ShoppingList.todolisten.get(ShoppingList.aktuelleListe).getEintraege().add(e);
   		}
	    	}
	    		}}
		  }
		Log.d("ShoppingList", "LOKAL SYNCHRO FERTIG");
		  }
		  }
