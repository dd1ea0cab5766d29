/*
 * Gathers the phrases the text-to-speech voice will say, either from the app's string resources or
 * from a fixed English list used for a voice test. It also keeps a static table that maps each
 * resource phrase to the text to speak for it. Each getTexts call clears and refills that table
 * and sets lastTip, so translate gives useful results only after getTexts has run. The returned
 * list is lowercased and deduplicated by dedupeLowerCase.
 */
package com.cylalor.thirtydaylib.content;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class SpeechTextManager {
    /**
     * Holds the message to show once the phrases are built: the td_test_result_tip resource after
     * a normal build, or a fixed English question after a test build.
     */
    static public String lastTip = "";

    public static SpeechTextManager instance;

    /**
     * Is shared by all callers; keys are phrases from getBaseTexts and values are the text to
     * speak for them.
     */
    public static HashMap<String, String> translations = new HashMap<>();


    /**
     * Returns null for a key that getTexts has not stored, and an empty string only when the table
     * itself has been set to null.
     */
    public static String translate(String key) {
        return translations == null ? "" : translations.get(key);
    }

    /**
     * Creates the shared instance lazily; because the method is synchronized, concurrent first
     * calls cannot create two.
     */
    public static synchronized SpeechTextManager getInstance() {
        if (instance == null) {
            instance = new SpeechTextManager();
        }
        return instance;
    }

    /**
     * Order matters here, because getTexts pairs these entries by position with its English list.
     * Eight fixed phrases come first, followed by the time phrases, rest sounds and action names.
     */
    private ArrayList<String> getBaseTexts(Context context, Resources resources)
    {
        ArrayList<String> texts = new ArrayList<>();
        texts.add(resources.getString(R.string.td_do_the_exercise));

        texts.add(resources.getString(R.string.td_tts_have_a_rest));
        texts.add(resources.getString(R.string.td_have_a_rest));
        texts.add(resources.getString(R.string.td_the_next));
        texts.add(resources.getString(R.string.td_ready_to_go));

        texts.add(context.getString(R.string.td_seconds));
        texts.add(context.getString(R.string.td_congratulations));

        texts.add(resources.getString(R.string.td_v_half_time));

        texts.addAll(CommonUtils.getTimeTexts(context));
        texts.addAll(Arrays.asList(resources.getStringArray(R.array.td_rest_sound)));
        texts.addAll(CommonUtils.getActionNameTexts(context));

        return texts;
    }

    /**
     * With isTest false, returns the resource phrases and maps each one to itself. With isTest
     * true, returns the English list instead and maps the i-th resource phrase to the i-th English
     * phrase. Both paths replace the shared translations table.
     */
    public ArrayList<String> getTexts(Context context, boolean isTest, Resources resources) {
        ArrayList<String> texts = new ArrayList<>();
        // Logs the test flag at error level on every call.
        Log.e("-defaultText-", "+" + isTest);
        if(!isTest) {
            texts.addAll(getBaseTexts(context, resources));
            // Clearing first stops entries from an earlier test build from surviving.
            translations.clear();
            for(int i=0; i<texts.size(); i++) {
                translations.put(texts.get(i), texts.get(i));
            }
            lastTip = resources.getString(R.string.td_test_result_tip);
        } else {
            try {
                // This list only supplies the table's keys and is never added to the returned
                // list.
                ArrayList<String> defaultTexts = getBaseTexts(context, resources);

                // English texts in the same order as the base texts
                String[] customTexts = new String[] {
                        "do the exercise",
                        "Press next when you are ready",
                        "Take a rest",
                        "the next",
                        "Ready to go",
                        "seconds",
                        "Congratulations",
                        "Half the time",

                        "165",
                        "11",
                        "72",
                        "53",
                        "180",
                        "36",
                        "125",
                        "23",
                        "82",
                        "54",
                        "95",
                        "42",
                        "90",
                        "52",
                        "17",
                        "55",
                        "21",
                        "7",
                        "64",
                        "84",
                        "29",
                        "13",
                        "30",
                        "19",
                        "145",
                        "120",
                        "47",
                        "43",
                        "3",
                        "48",
                        "27",
                        "70",
                        "92",
                        "105",
                        "32",
                        "38",
                        "9",
                        "24",
                        "40",
                        "31",
                        "12",
                        "102",
                        "66",
                        "63",
                        "140",
                        "68",
                        "45",
                        "110",
                        "115",
                        "33",
                        "80",
                        "28",
                        "230",
                        "128",
                        "62",
                        "50",
                        "6",
                        "15",
                        "220",
                        "108",
                        "56",
                        "98",
                        "26",
                        "200",
                        "112",
                        "25",
                        "58",
                        "60",
                        "46",
                        "14",
                        "16",
                        "170",
                        "75",
                        "160",
                        "20",
                        "155",
                        "8",
                        "44",
                        "130",
                        "65",
                        "22",
                        "5",
                        "135",
                        "4",
                        "34",
                        "76",
                        "18",
                        "39",
                        "85",
                        "35",
                        "100",
                        "74",
                        "10",
                        "150",

                        "1",
                        "2",
                        "3",
                        "4",
                        "5",

                        "ABDOMINAL CRUNCHES",
                        "LEG RAISES",
                        "SIT-UPS",
                        "PLANK",
                        "REVERSE CRUNCHES",
                        "SIDE PLANK",
                        "LONG ARM CRUNCHES",
                        "RUSSIAN TWIST",
                        "BICYCLE CRUNCHES",
                        "COBRAS",
                        "BIRD DOG",
                        "BRIDGE",
                        "MOUNTAIN CLIMBER",
                        "CROSS ARM CRUNCHES",
                        "ONE LEG BRIDGE",
                        "JUMPING JACKS",
                        "STRAIGHT-ARM PLANK",
                        "WALL PUSH-UPS",
                        "TRICEPS DIPS",
                        "STEP-UP ONTO CHAIR",
                        "PUSH-UPS",
                        "SQUATS",
                        "SIDE LUNGES",
                        "PUSH-UP & ROTATION",
                        "ALTERNATING LUNGES",
                        "WIDE ARM PUSH-UPS",
                        "BURPEES",
                        "CURTSY LUNGES",
                        "INCLINE PUSH-UPS",
                        "SIDE PLANK RIGHT",
                        "DIAMOND PUSH-UPS",
                        "SPLIT SQUAT RIGHT",
                        "SPLIT SQUAT LEFT",
                        "HIGH STEPPING",
                        "KNEE PUSH-UPS",
                        "SIDE PLANK LEFT",
                        "WALL SIT",
                        "LEFT LUNGE KNEE HOPS",
                        "RIGHT LUNGE KNEE HOPS",
                        "DECLINE PUSH-UPS",
                        "JUMPING SQUATS",
                        "ONE LEG PUSH-UPS",
                        "STAGGERED PUSH-UPS",
                        "BACKWARD LUNGE WITH FRONT KICK RIGHT",
                        "BACKWARD LUNGE WITH FRONT KICK LEFT",
                        "SPIDERMAN PUSH-UPS",
                        "HINDU PUSH-UPS",
                        "DONKEY KICKS RIGHT",
                        "BUTT BRIDGE",
                        "DONKEY KICKS LEFT",
                        "FIRE HYDRANT RIGHT",
                        "FIRE HYDRANT LEFT",
                        "FROGGY GLUTE LIFTS",
                        "REVERSE FLUTTER KICKS",
                        "STANDING GLUTE KICKBACKS",
                        "PLIE SQUATS",
                        "SUMO SQUAT CALF",
                        "GLUTE KICK BACK",
                        "SIDE-LYING LEG LIFT",
                        "SUMO SQUAT & LEG RAISES",
                        "HIP BRIDGE & LEG LIFT",
                        "ARM CIRCLES",
                        "PUNCHES",
                        "FLOOR TRICEP DIPS",
                        "ARM RAISES",
                        "CHEST PRESS PULSE",
                        "DIAGONAL PLANK",
                        "REVERSE PUSH-UPS",
                        "PLANK TAPS",
                        "BOX PUSH-UPS",
                        "SIDE-LYING LEG LIFT RIGHT",
                        "ROUNDHOUSE SQUAT KICKS",
                        "SQUAT THRUST WITH TWIST",
                        "SINGLE RIGHT LEG CALF RAISES",
                        "SINGLE LEFT LEG CALF RAISES",
                        "BULGARIAN SPLIT SQUAT LEFT",
                        "BOTTOM LEG LIFT RIGHT",
                        "SUMO SQUAT CALF",
                        "BOTTOM LEG LIFT LEFT",
                        "TIP TOE SQUATS",
                        "SIDE LEG CIRCLES LEFT",
                        "SCISSORS",
                        "SIDE-LYING LEG LIFT LEFT",
                        "SIDE LEG CIRCLES RIGHT",
                        "LUNGE TWIST",
                        "BULGARIAN SPLIT SQUAT RIGHT",
                };
                texts.addAll(Arrays.asList(customTexts));
                translations.clear();
                // Pairs entries by position across the English list's length. If getBaseTexts
                // returned fewer entries, get throws IndexOutOfBoundsException, which the catch
                // prints, leaving the table partly filled and lastTip unchanged. Indices of texts
                // match customTexts here because texts was empty before addAll.
                for(int i=0; i<customTexts.length; i++) {
                    translations.put(defaultTexts.get(i), texts.get(i));
                }

                lastTip = "Did you hear the test voice?";
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // Both paths return lowercased, deduplicated text, so callers see "plank" rather than
        // "PLANK" and lose the input order.
        return dedupeLowerCase(texts);
    }

    /**
     * Removes repeated strings, ignoring the difference between uppercase and lowercase letters.
     */
    public static ArrayList<String> dedupeLowerCase(ArrayList<String> textList)
    {
        ArrayList<String> deduped = new ArrayList<>();

        // The output follows HashMap iteration order, not input order. toLowerCase uses English
        // rules whatever the device's locale. A null element throws NullPointerException.
        HashMap<String, String> map = new HashMap<>();
        for(String s : textList) {
            // Key and value are the same lowercased string, so both "SUMO SQUAT CALF" entries in
            // the English list, or "Plank" and "PLANK", leave a single entry.
            map.put(s.toLowerCase(Locale.ENGLISH), s.toLowerCase(Locale.ENGLISH));
        }

        for(String s : map.keySet()) {
            deduped.add(s);
        }
        return deduped;
    }
}
