/*
 * Describes one navigation label with id, name, status, type, priority and a selection flag.
 */
package com.telvolia.youcaoping.mode.data.home;

public class NavData {
    public String id;
    public String label_name;
    public boolean isCurrentSeclect =false;
    public String label_status;
    public String label_type;
    public String extra;
    public  int priority;
    /**
     * Leaves the label unselected; the three-argument form sets isCurrentSeclect directly.
     */
    public NavData(String id,String label_name){
        this.id =id;
        this.label_name=label_name;
    }
    public NavData(String id,String label_name,boolean seclect){
        this.id =id;
        this.label_name=label_name;
        this.isCurrentSeclect=seclect;
    }
}
