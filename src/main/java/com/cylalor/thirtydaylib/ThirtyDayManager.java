/*
 * Acts as the central singleton of a thirty-day workout library. It records app configuration,
 * builds the category and level menu from string resources, and loads exercise definitions and
 * level plans from JSON assets. getInstance creates the object once and runs init, which saves an
 * AppConfig and then calls loadCategories. The other loaders read assets through the stored
 * application context, so init must have run first. categories and actionMap act as caches that
 * stay filled until clear() empties them, while progress, settings and speech calls are handed to
 * WorkoutDao, SettingsHelper, TtsHelper and SpeechTextManager.
 */
package com.cylalor.thirtydaylib;

import android.content.Context;

import com.zj.lib.tts.TtsHelper;
import com.cylalor.thirtydaylib.activity.DoActionsActivity;
import com.cylalor.thirtydaylib.db.WorkoutDao;
import com.cylalor.thirtydaylib.utils.CommonUtils;
import com.cylalor.thirtydaylib.utils.ErrorReporter;
import com.cylalor.thirtydaylib.utils.SettingsHelper;
import com.cylalor.thirtydaylib.content.ContentData;
import com.cylalor.thirtydaylib.content.SpeechTextManager;
import com.cylalor.thirtydaylib.model.Action;
import com.cylalor.thirtydaylib.model.AppConfig;
import com.cylalor.thirtydaylib.model.Category;
import com.cylalor.thirtydaylib.model.LevelInfo;
import com.cylalor.thirtydaylib.model.Level;
import com.cylalor.thirtydaylib.model.Day;
import com.cylalor.thirtydaylib.model.ActionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirtyDayManager
{
    private static ThirtyDayManager instance;
    public static String appName;
    public DoActionsActivity.Callback actionCallback;
    public Class mainActivityClass;
    public Class notificationClass;
    private Context appContext;
    public int currentIndex = 0;

    /**
     * These flags are shared by all instances; markReady turns loaded, finished and ready to true
     * in one step, and nothing in this class sets them back to false.
     */
    public static boolean loaded = false;

    public static boolean finished = false;
    public static boolean ready = false;
    public boolean voiceEnabled = false;
    public static boolean paused = false;

    /**
     * Caches the category menu, which loadCategories fills only while the list is empty; after
     * clear() the next loadCategories call rebuilds it.
     */
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * Caches exercise definitions keyed by action id, filled lazily by getActionMap.
     */
    public HashMap<Integer, Action> actionMap = new HashMap<>();

    /**
     * Holds five rows of six asset paths. Rows run body, abs, butt, arm, leg, the same order as
     * ContentData.categoryIcons. Within a row the two variants of each difficulty sit side by
     * side, matching the index pairs 0-1, 2-3 and 4-5 that loadCategories gives one short name.
     */
    public String[][] levelFilePaths = new String[][]
    {
        new String[]{ "td_body/beginner1.json", "td_body/beginner2.json", "td_body/intermediate1.json", "td_body/intermediate2.json", "td_body/advanced1.json", "td_body/advanced2.json" },
        new String[]{ "td_abs/beginner1.json", "td_abs/beginner2.json", "td_abs/intermediate1.json", "td_abs/intermediate2.json", "td_abs/advanced1.json", "td_abs/advanced2.json" },
        new String[]{ "td_butt/beginner1.json", "td_butt/beginner2.json", "td_butt/intermediate1.json", "td_butt/intermediate2.json", "td_butt/advanced1.json", "td_butt/advanced2.json"},
        new String[]{ "td_arm/beginner1.json", "td_arm/beginner2.json", "td_arm/intermediate1.json", "td_arm/intermediate2.json", "td_arm/advanced1.json", "td_arm/advanced2.json"},
        new String [] { "td_leg/beginner1.json", "td_leg/beginner2.json", "td_leg/intermediate1.json", "td_leg/intermediate2.json", "td_leg/advanced1.json", "td_leg/advanced2.json" },
    };

    /**
     * These ad and link settings are only copied into AppConfig inside init, so they must be
     * assigned before the first getInstance or init call for the saved config to contain them.
     */
    public static String adKey;
    public static String adUnitId;
    public static String bannerId;
    public static String interstitialId;
    public static String nativeId;
    public static String rewardId;
    public static String privacyUrl;
    public static String feedbackUrl;

    /**
     * Creates the instance on the first call and initialises it with the application context and
     * the values read into AppConfig; later calls ignore the context and return the same object.
     * The static field is set before init runs, so a getInstance call made during init gets this
     * object instead of a second one.
     */
    public static synchronized ThirtyDayManager getInstance(Context context)
    {
        ThirtyDayManager instance = ThirtyDayManager.instance;
        if (instance == null)
        {
            ThirtyDayManager.instance = instance = new ThirtyDayManager();

            AppConfig config = new AppConfig(context);
            if (config != null)
            {
                ThirtyDayManager.instance.init(context.getApplicationContext(), config.appName, config.mainActivityClass, config.notificationClass);
            }
        }
        return instance;
    }

    /**
     * Stores the context and app identity, then saves a new AppConfig that combines these
     * arguments with the static ad and link fields, with debug off. ErrorReporter.appName is set
     * before loadCategories, which reports its own failures through ErrorReporter.
     */
    public void init(Context context, String appName, Class mainActivityClass, Class notificationClass)
    {
        this.appContext = context;
        this.appName = appName;
        this.mainActivityClass = mainActivityClass;
        this.notificationClass = notificationClass;

        AppConfig config = new AppConfig();
        config.appName = appName;
        config.mainActivityClass = mainActivityClass;
        config.notificationClass = notificationClass;
        config.debug = false;
        config.adKey = adKey;
        config.adUnitId = adUnitId;
        config.bannerId = bannerId;
        config.interstitialId = interstitialId;
        config.nativeId = nativeId;
        config.rewardId = rewardId;
        config.privacyUrl = privacyUrl;
        config.feedbackUrl = feedbackUrl;
        config.save(context);

        ErrorReporter.appName = appName;
        onInit();

        loadCategories();
    }

    /**
     * Builds one Category for each td_category_name entry, pairing entry i with icon i of
     * ContentData.categoryIcons and with entry i of td_level_name. Nothing happens if categories
     * is already filled. Any exception, such as more names than icons, is reported and swallowed,
     * and categories added before it remain.
     */
    public void loadCategories() {
        try {
            String[] categoryNames = appContext.getResources().getStringArray(R.array.td_category_name);
            String[] levelNames = appContext.getResources().getStringArray(R.array.td_level_name);

            String[] shortLevelNames = appContext.getResources().getStringArray(R.array.td_short_level_name);

            String[] shortLevelNamesPlan = appContext.getResources().getStringArray(R.array.td_short_level_name_plan);

            if (this.categories == null || this.categories.size() == 0) {
                this.categories = new ArrayList();

                for (int i=0; i< categoryNames.length; i++) {
                    String categoryName = categoryNames[i];
                    Category category = new Category();
                    category.name = categoryName;
                    category.icon = ContentData.categoryIcons[i];
                    category.index = i;

                    ArrayList<Level> newLevels = new ArrayList<>();
                    // For example, an entry "A_B_C_D_E_F" gives six levels, A to F, with j running
                    // from 0 to 5.
                    String[] levels = levelNames[i].split("_");
                    for(int j=0; j<levels.length; j++) {
                        Level level = new Level(levels[j], false);

                        // Pairs of indices share a short name: 0-1 take entry 0, 2-3 take entry 1
                        // and 4-5 take entry 2, while a seventh or later part gets none from this
                        // loop.
                        if (j == 0 || j == 1) {
                            level.shortName = shortLevelNames[0];
                            level.shortPlanName = shortLevelNamesPlan[0];
                        }

                        if(j == 2 || j == 3) {
                            level.shortName = shortLevelNames[1];
                            level.shortPlanName = shortLevelNamesPlan[1];
                        }

                        if (j == 4 || j == 5) {
                            level.shortName = shortLevelNames[2];
                            level.shortPlanName = shortLevelNamesPlan[2];
                        }

                        newLevels.add(level);
                    }

                    category.levels = newLevels;

                    categories.add(category);
                }

            }
        } catch(Exception e){
            ErrorReporter.report(appContext, "App-initData", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Reads td_allactions.json once. Each object's id both keys the map and indexes
     * td_action_name, so id 3 takes the fourth name. If parsing stops partway, the actions read so
     * far are still cached, and an empty result makes the next call read the file again.
     */
    public HashMap<Integer, Action> getActionMap() {
        if(this.actionMap == null || this.actionMap.size() == 0){
            HashMap<Integer, Action> actionMap = new HashMap<>();

            try {
                String[] actionNames = appContext.getResources().getStringArray(R.array.td_action_name);

                String jsonStr = CommonUtils.readAsset(appContext, "td_allactions.json");
                JSONArray json = new JSONArray(jsonStr);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject item = json.getJSONObject(i);
                    Action action = new Action();
                    action.id= item.getInt("id");
                    action.name= actionNames[action.id];
                    action.unit=item.getString("unit");
                    action.images = item.getString("imagePath");

                    actionMap.put(action.id, action);
                }
            } catch(Exception e){
                ErrorReporter.report(appContext, "App-getActionMap", e, false);
                e.printStackTrace();
            }

            this.actionMap = actionMap;
        }

        return actionMap;
    }

    /**
     * Empties both caches so getActionMap and loadCategories rebuild them on their next call.
     */
    public void clear() {
        this.actionMap.clear();
        this.categories.clear();
    }

    private void onInit() {

    }

    /**
     * Turns a level-plan asset into LevelInfo objects in file order. The asset is an array of
     * objects, each holding a name and an exercise array of actionId and time pairs. On a parse
     * error the error is reported and the levels parsed before it are returned.
     */
    public ArrayList<LevelInfo> loadLevels(String fileName) {
        ArrayList<LevelInfo> levels = new ArrayList<>();

        String jsonStr = CommonUtils.readAsset(appContext, fileName);
        try {
            JSONArray json = new JSONArray(jsonStr);
            for (int i=0; i<json.length(); i++) {
                JSONObject item = json.getJSONObject(i);
                LevelInfo levelInfo = new LevelInfo();
                levelInfo.name=item.getString("name");

                JSONArray exercises = item.getJSONArray("exercise");
                ArrayList<ActionItem> actions = new ArrayList<>();
                for (int j=0; j < exercises.length(); j++) {
                    ActionItem actionItem = new ActionItem();
                    JSONObject exercise = exercises.getJSONObject(j);

                    actionItem.actionId = exercise.getInt("actionId");
                    actionItem.time = exercise.getInt("time");
                    actions.add(actionItem);
                }
                levelInfo.actionList = actions;

                levels.add(levelInfo);
            }

        }catch(Exception e){
            ErrorReporter.report(appContext, "App-getLevelData", e, false);
            e.printStackTrace();
        }

        return levels;
    }

    /**
     * Maps each distinct action id in the file to itself, so duplicates collapse. A value is
     * captured only when a comma follows it, and spaces are stripped, so "actionId": 12, yields
     * 12. A value that is not a whole number makes parseInt throw, and the ids found before it are
     * returned.
     */
    public HashMap<Integer, Integer> loadActionIds(String fileName) {
        HashMap<Integer, Integer> actionMap = new HashMap<>();

        String jsonStr = CommonUtils.readAsset(appContext, fileName);
        try {

            // collects every "actionId" value in the file without parsing the JSON
            Pattern p = Pattern.compile("\"actionId\":(.*?),");
            Matcher m = p.matcher(jsonStr);

            String id;
            while(m.find()) {
                id = m.group(1);
                if (id != null) {
                    int action = Integer.parseInt(id.replace(" ", ""));
                    actionMap.put(action, action);
                }
            }

        }catch(Exception e){
            ErrorReporter.report(appContext, "App-getLevelData", e, false);
            e.printStackTrace();
        }

        return actionMap;
    }


    public static void markReady() {
        ready = finished = loaded = true;
    }

    /**
     * With isTest true, this also replaces SpeechTextManager's shared translation table with the
     * English test set.
     */
    public ArrayList<String> getSpeechTexts(boolean isTest){
        return SpeechTextManager.getInstance().getTexts(appContext, isTest, appContext.getResources());
    }


    public Day getCurrentDay() {
        return WorkoutDao.getCurrentDay(appContext);
    }

    public List<Day> getDayList(boolean finishedOnly) {
        return WorkoutDao.getDays(appContext, finishedOnly);
    }

    /**
     * Fills the template selected by getShareWay with the one-based day number and the progress
     * text; a day index of 4 is shown as "5". getShareWay must return a valid index into
     * td_share_content.
     */
    public void shareProgress(Context context, String todayProgress) {
        String[] templates = context.getResources().getStringArray(R.array.td_share_content);

        int shareWay = CommonUtils.getShareWay(context);
        String shareContent = String.format(templates[shareWay], (CommonUtils.getDayIndex(context) + 1) + "", todayProgress);

        CommonUtils.share(context, context.getString(R.string.td_share_title), shareContent);
    }

    public boolean isVoiceOn() {
        return SettingsHelper.isVoiceOn(appContext);
    }
    /**
     * Toggles TtsHelper's mute state only when it differs from the request, so asking for the
     * current state changes nothing.
     */
    public void setVoiceOn(boolean on) {
        if(on) {
            if (TtsHelper.getInstance().isMuted(appContext)) {
                TtsHelper.getInstance().toggleMute(appContext, true);
            }
        } else {
            if (!TtsHelper.getInstance().isMuted(appContext)) {
                TtsHelper.getInstance().toggleMute(appContext, true);
            }
        }
    }

    public boolean isMusicOn() {
        return SettingsHelper.isMusicOn(appContext);
    }
    public void setMusicOn(boolean on){
        SettingsHelper.setMusicOn(appContext, on);
    }
}
