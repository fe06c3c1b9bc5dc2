/*
 * Pairs a fixed name with a growable list of entries; getEintraege returns the live list, which
 * callers change directly.
 */
package LorsaVo.DE;

import java.util.ArrayList;

/**
 * Eine benannte Liste von Einträgen.
 */
public class Liste {
	
	private String name;
	private ArrayList<Eintrag> eintraege = new ArrayList<Eintrag>();
	
	public Liste(String name){
		this.name=name;
	}
	
	public String getName() {
		return name;
	}
	
	public int getSize() {
		return eintraege.size();
	}
	
	public ArrayList<Eintrag> getEintraege() {
		return eintraege;
	}
	
}
