/*
 * Keeps a score per integer card id that rises when a card is interacted with or stays on screen,
 * and shrinks each time the tracker is created. The single instance is made under a static lock.
 * It loads the map from a serialized file in the app's private "data" directory, then divides
 * every score by 1.3. The report methods change scores in memory only; save, also called by
 * clearSession, writes the whole map back. An interaction counts once per card per session,
 * tracked in a list that clearSession empties.
 */
package app.ads;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CardInteractionTracker {

    private static CardInteractionTracker instance;
    private static ReentrantLock lock = new ReentrantLock();
    private Context context;
    /**
     * Stays an empty map if load fails, for example when the file does not exist yet.
     */
    private Map<Integer, Double> scores = new HashMap<>();
    private ArrayList<Integer> sessionCardShown = new ArrayList<>();
    private ArrayList<Integer> sessionInteractions = new ArrayList<>();

    private CardInteractionTracker(Context context) {
        this.context = context;
        // load must come before decayScores so the decay hits the stored scores; each new instance
        // shrinks them once, for example 2.6 becomes 2.0.
        load();
        decayScores();
    }

    @SuppressWarnings("all")
    private void load() {
        // Same path as save, so what save writes is what the next load reads.
        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "map");

        try {
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
            scores = (Map<Integer, Double>) inputStream.readObject();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock makes concurrent first callers share one instance; the context passed on later
     * calls is ignored.
     */
    public static CardInteractionTracker getInstance(Context context) {
        lock.lock();
        if (instance == null) {
            instance = new CardInteractionTracker(context);
        }
        lock.unlock();
        return instance;
    }

    public void save() {
        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "map");

        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeObject(scores);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearSession() {
        sessionInteractions.clear();
        save();
    }

    // Divides every stored score by 1.3
    public void decayScores() {
        for (Map.Entry<Integer, Double> entry : scores.entrySet()) {
            double decayed = entry.getValue() / 1.3;
            // setValue changes the entry in place without altering the map's structure, so
            // updating during iteration is allowed.
            entry.setValue(decayed);
        }
    }


    /**
     * @param cardId id of the card
     *               Reports an interaction with the card, at most once per card and session,
     *               adding 2 to its score.
     */
    public void reportInteraction(int cardId) {
        // A second report for the same card in one session returns here, so each card gains at
        // most 2 until clearSession empties the list.
        if (sessionInteractions.contains(cardId)) {
            Logger2.debug("CardsAI", "reportInteraction: Already intercated in current session.");
            return;
        }
        sessionInteractions.add(cardId);
        Logger2.debug("CardsAI", "reportInteraction: Interaction recorded " + cardId);
        if (!scores.containsKey(cardId)) {
            scores.put(cardId, 2d);
        } else {
            double score = scores.get(cardId);
            score += 2;
            scores.put(cardId, score);
        }
    }

    /**
     * @param cardId       id of the card
     * @param timeOnScreen how much time the card spent on the screen in ms, capped at 5000ms
     *                     Adds a reward between -0.2 and 0.8 to the card's score, growing with
     *                     the time the card stayed on screen.
     */
    public void reportTimeOnScreen(int cardId, long timeOnScreen) {
        double minReward = -0.2;
        double maxReward = 0.8;
        double maxTime = 5000;

        // Scales capped time linearly onto the range -0.2 to 0.8. For 0 ms the reward is -0.2, for
        // 2500 ms it is 0.5 × 1.0 - 0.2 = 0.3, and 8000 ms is capped to 5000 for 0.8.
        double reward = (Math.min(maxTime, timeOnScreen) / maxTime) * (Math.abs(minReward) + maxReward) + minReward;

        Logger2.debug("CardsAI", "reportTimeOnScreen: " + cardId + " get a reward of " + reward);

        // An unknown card starts from 0, so its first report sets the score to the reward itself.
        double score = 0;
        if (scores.containsKey(cardId)) {
            score = scores.get(cardId);
        }

        if (!scores.containsKey(cardId)) {
            Logger2.debug("CardsAI", "report card shown " + cardId);
        }

        score += reward;
        scores.put(cardId, score);

    }


}
