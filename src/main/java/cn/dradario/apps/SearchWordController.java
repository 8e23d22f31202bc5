/*
 * Single shared source of rotating search hints. Creating the instance sends a NamesRequest.
 * onResult takes the words from the response, or from a comma-joined copy cached in Preferences
 * when the request fails, and then posts a SearchWordTask on the main-thread handler. That task
 * reads words, index, views and currentWord directly. It pushes each word to the SearchViews
 * registered through addView, which are held only by weak references.
 */
package cn.dradario.apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.dradario.apps.ui.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchWordController implements RequestListener{
    private static final String SEARCH_WORDS_KEY = "SearchWordController_search_words";
    private static SearchWordController instance;
    private Context context;
    String[] words;
    List views = new ArrayList<>();
    AtomicInteger index = new AtomicInteger(0);
    Handler handler = new Handler(Looper.getMainLooper());
    String currentWord;

    private SearchWordController(Context context){
        this.context = context;
        new NamesRequest(this.context).setListener(this).send();
    }

    /**
     * Synchronized so that callers racing on first use get a single instance. Only the first
     * caller's context is kept, and later arguments are ignored.
     */
    public synchronized static SearchWordController getInstance(Context context){
        if(instance == null){
            instance = new SearchWordController(context);
        }
        return instance;

    }

    private void startRotation(){
        if(words == null || words.length == 0){
            return;
        }
        handler.post(new SearchWordTask(this));
    }

    @Override
    public void onResult(ApiRequest request, int status) {
        if(status == SUCCESS){
            NamesRequest namesRequest = (NamesRequest) request;
            words = namesRequest.names;
            StringBuilder stringBuilder = new StringBuilder();
            // Each word gets a trailing comma, so the words a and b are stored as "a,b,".
            for(String s : words){
                stringBuilder.append(s).append(",");
            }
            Preferences.getInstance(context).put(SEARCH_WORDS_KEY, stringBuilder.toString());
        } else {
            // fall back to the words cached from the last successful request
            String histories = Preferences.getInstance(context).getString(SEARCH_WORDS_KEY);
            // split drops trailing empty strings, so "a,b," yields a and b. The check below also
            // discards empty gaps, such as the one in "a,,b".
            String[] words = histories.split(",");
            List<String> wordsList = new ArrayList<String>();
            for(String s : words){
                if(!TextUtils.isEmpty(s)){
                    wordsList.add(s);
                }
            }
            // If nothing usable is cached, words keeps its earlier value, and no rotation starts
            // while that value is null or empty.
            if(wordsList.size()>0){
                this.words = new String[wordsList.size()];
                this.words = wordsList.toArray(this.words);
            }
        }

        if(this.words != null && this.words.length> 0){
            startRotation();
        }
    }

    /**
     * A view added after rotation has begun shows the current word at once rather than waiting for
     * the next tick.
     */
    public void addView(SearchView view){
        views.add(new WeakReference<>(view));
        if(currentWord != null){
            view.showHint(currentWord);
        }
    }

    public void removeView(SearchView view){
        Iterator iterator = views.iterator();
        while(iterator.hasNext()){
            // Matches by identity against each referent and removes every matching entry,
            // including duplicates.
            if(((WeakReference) iterator.next()).get() == view){
                iterator.remove();
            }
        }
    }
}
