/*
 * Runnable that advances the shared word index, shows the chosen word on each registered
 * SearchView that still exists, and then schedules itself again on the same handler.
 */
package cn.dradario.apps;

import cn.dradario.apps.ui.SearchView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows the next search word on all registered views every five seconds.
 */
class SearchWordTask implements Runnable{
    final SearchWordController controller;

    SearchWordTask(SearchWordController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        // With three words, index values 0, 1, 2 and 3 pick words 0, 1, 2 and 0.
        controller.currentWord = controller.words[controller.index.getAndIncrement()%controller.words.length];
        for(WeakReference reference : (List<WeakReference>)controller.views){
            if(reference.get() != null){
                ((SearchView)reference.get()).showHint(controller.currentWord);
            }
        }

        controller.handler.postDelayed(this, 5000L);
    }
}
