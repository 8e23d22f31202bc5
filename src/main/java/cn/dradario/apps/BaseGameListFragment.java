/*
 * Base for lists of game web pages. Rows are shown by an ImageListAdapter with a default icon and
 * the current appInfo id. Further pages come from loadGames, and a tap opens the game's title and
 * detail URL in GameinfoWebActivity.
 */
package cn.dradario.apps;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import cn.dradario.apps.activity.GameinfoWebActivity;

import java.util.ArrayList;

public abstract class BaseGameListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

    /**
     * Reports a total of 0 whatever list is passed in.
     */
    @Override
    int getItemCount(@SuppressWarnings("rawtypes") ArrayList infos) {
        return 0;
    }

    GameWebInfo[] loadGames() {
        return null;
    }

    @Override
    void initAdapter() {
        Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.default_icon);
        adapter = new ImageListAdapter(context, items, defaultDrawable, appInfo.id);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Scroll events go to the adapter here, while the app lists pass the fragment itself.
        listView.setOnScrollListener(adapter);
    }

    @Override
    Object[] loadMoreData() {
        return loadGames();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameWebInfo gameInfo = (GameWebInfo) items.get(position);
        if (gameInfo == null) {
            try {
                throw new Throwable("gameWebInfo==null");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        GameinfoWebActivity.launch(getActivity(), gameInfo.title, gameInfo.detailUrl, appInfo);
    }
}
