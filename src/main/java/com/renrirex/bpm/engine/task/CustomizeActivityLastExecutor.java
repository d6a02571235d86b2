/*
 * Assignment handler whose public entry returns a new empty list on every call. The private
 * getLastUser takes the history activities with a given name, keeps the one with the latest end
 * time, and returns the distinct non-blank completers of its completed tasks as users. toDate
 * parses strings with SimpleDateFormat instances cached per pattern.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.engine.history.HistoryActivityInstance;
import com.renrirex.bpm.engine.history.HistoryTask;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeActivityLastExecutor implements AssignmentHandler{
	public static String processInstanceId = "ProcessInstanceId" ;
	public static final String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	@Override
	public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
		List<User> userList = new  ArrayList<User>();
		return userList;
	}
	
	private List<User> getLastUser(List<HistoryActivityInstance> activityInsHistories,String ActivityName, Map<String,String> param){
		try {
			//历史活动集合
			Map<String,HistoryActivityInstance> activityMap =  new HashMap<String,HistoryActivityInstance>();
			//查询出符合条件的活动
			for(int i = 0 ; i < activityInsHistories.size() ; i ++ ){
				HistoryActivityInstance at = activityInsHistories.get(i) ;
				String histroyAtName  = at.getActivityName() ;
				// Names must match exactly; among matches only the latest-ending activity is kept.
				if( histroyAtName.equals(ActivityName) ){
					Date endTime =  at.getEndTime();
					HistoryActivityInstance temp = activityMap.get(at.getActivityName());
					//判断map集合中是否已经存在该历史活动   1. 不存在直接加入集合    2.存在 判断大小
					if(temp == null){
						activityMap.put(at.getActivityName(),at );
					}else{
						Date tempEndTime = temp.getEndTime();
						// Only a strictly later end time replaces the kept one, so ties keep the
						// first seen. Example: end times 10:00, 12:00, 12:00 keep the second
						// entry.
						if(endTime.after(tempEndTime)){
							activityMap.put(at.getActivityName(),at );
						}
					}
				}
			}
			//得到最新的活动
			HistoryActivityInstance at = activityMap.get(ActivityName);
			List<User> userList = new ArrayList<User> ();
			//活动为空
			if (at == null)
				return userList;
			//获取历史任务集合
			List<HistoryTask> historyTasks = at.getHistoryTasks();
			//历史任务集合为空
			if (historyTasks == null)
				return userList;
			//查询出符合条件的 活动用户
			List<String> leUsrs = new ArrayList<String>();
			for (int i = 0; i < historyTasks.size(); i++) {
				HistoryTask historyTask = historyTasks.get(i);

				// leUsrs records ids already added, so completers a, b, a yield users [a, b]; each
				// User gets only its userId set.
				if ("completed".equals(historyTask.getState())
						&& StringUtils.hasContent(historyTask.getCompleter())
						&& !leUsrs.contains(historyTask.getCompleter())) {
					User user = new User();
					user.setUserId(historyTask.getCompleter());
					userList.add(user);
					leUsrs.add(historyTask.getCompleter());
				}
			}
			
			return userList;
		} catch (Exception e) {
			// Any exception is printed, then rethrown wrapped in a RuntimeException.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Synchronized on the class, so cached parsers are used one call at a time. A bad string comes
	 * out as a RuntimeException wrapping the ParseException.
	 */
	public static synchronized Date toDate(String dateString, String formatString) {
		try {
			return  getDateParser(formatString).parse(dateString);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
    }
    /**
     * One parser per pattern, created on first use and never removed.
     */
    private static  Map<String,SimpleDateFormat> parsers = new HashMap<String,SimpleDateFormat>();
    
    private static SimpleDateFormat  getDateParser(String pattern) {
        SimpleDateFormat parser = parsers.get(pattern);
        if (parser==null) {
        	parser = new SimpleDateFormat( pattern );
        	parsers.put(pattern,parser);
        }
        return parser;
	}

}
