package cn.dradario.apps;

public class FeaturedGameFragment extends BaseGameListFragment {

    public static FeaturedGameFragment newInstance() {
        FeaturedGameFragment fragment = new FeaturedGameFragment();
        return fragment;
    }

    @Override
    Object[] loadFirstData() {
        return loadFeaturedGames();
    }

    GameWebInfo[] loadFeaturedGames() {
        // Requests list 28 for this app's id. The recommended and new lists use 26 and 27.
        GameWebInfo[] games = ApiClient.getInstance(context).getGameWebInfo(28,
                appInfo.id);
        return games;
    }


}
