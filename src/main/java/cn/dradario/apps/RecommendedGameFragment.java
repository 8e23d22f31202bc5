package cn.dradario.apps;

public class RecommendedGameFragment extends BaseGameListFragment {

    public static RecommendedGameFragment newInstance() {
        RecommendedGameFragment fragment = new RecommendedGameFragment();
        return fragment;
    }

    @Override
    Object[] loadFirstData() {
        return loadRecommendedGames();
    }

    GameWebInfo[] loadRecommendedGames() {
        // Requests list 26 for this app's id.
        GameWebInfo[] games = ApiClient.getInstance(context).getGameWebInfo(26,
                appInfo.id);
        return games;
    }

}
