/*
 * Holds one to-do entry: a text and creation number fixed by the constructor, a date that can be
 * reset, a reminder time that stays null until set, and done and important flags that start false.
 */
package LorsaVo.DE;

import java.util.Date;

/**
 * Ein Eintrag einer Liste: Text, Änderungsdatum, Erinnerung (null wenn keine), erledigt und wichtig.
 */
public class Eintrag {
	
	private String text;
	private Date datum;
	private Date alarm;
	/**
	 * MainActivity passes the list's size before the add, so entries are numbered 0, 1, 2 in the
	 * order they were typed.
	 */
	private int nummer;
	private boolean erledigt=false;
	private boolean wichtig=false;
	
	public Eintrag(String text, Date datum, int nummer){
		this.text=text;
		this.datum=datum;
		this.nummer=nummer;
	}
	
	public String getText() {
		return text;
	}
	
	public Date getDatum() {
		return datum;
	}
	
	public void setDatum(Date datum) {
		this.datum = datum;
	}
	
	public Date getAlarm() {
		return alarm;
	}
	
	public void setAlarm(Date alarm) {
		this.alarm = alarm;
	}
	
	public boolean isErledigt() {
		return erledigt;
	}
	
	public void setErledigt(boolean erledigt) {
		this.erledigt = erledigt;
	}
	
	public boolean isWichtig() {
		return wichtig;
	}
	
	public void setWichtig(boolean wichtig) {
		this.wichtig = wichtig;
	}
	
}
