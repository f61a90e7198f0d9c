/*
 * Describes one task and its sub_tasks, deriving display state from raw fields: getCurrentDay maps
 * task_name to a day from 1 to 3 that tipTxt formats, and the boolean helpers compare task_id,
 * finish_status, get_status and prompted with fixed values.
 */
package com.telvolia.youcaoping.mode.data.setting.asset;

import java.util.List;

public class TaskListInfo {
    public String task_id;
    public String task_name;
    public int finish_status;
    public int get_status;
    public int prompted=0;//默认展示
    public List<TaskItemInfo> sub_tasks;

    /**
     * Names other than the two listed, null included, give 3; calling equals on the literal avoids
     * a null dereference.
     */
    public int getCurrentDay(){
        if("NEWUSER_TASK_DAY1".equals(task_name)){
            return 1;
        }else if("NEWUSER_TASK_DAY2".equals(task_name)){
            return 2;
        }
        return 3;
    }

    public String tipTxt(){
        // For NEWUSER_TASK_DAY2 this yields "2/3".
        return getCurrentDay()+"/3";
    }

    public boolean isFirstDayTask(){
        if("NEWUSER_TASK_DAY1".equals(task_name)){
            return true;
        }else{
            return false;
        }
    }

    public boolean taskIsOver(){
        if("0".equals(task_id)){
            return true;
        }
        return false;
    }

    public boolean isTipsTodoTask(){
        if("0".equals(task_id) || (isFinish() && isGet())){
            return true;
        }
        return false;
    }

    public boolean isFinish() {
        return finish_status == 1;
    }

    public boolean isGet() {
        return get_status == 1;
    }

    public boolean isShowed(){
        // prompted defaults to 0, so an unset value counts as shown.
        if(prompted==0){
            return true;
        }else{
            return false;
        }
    }
}
