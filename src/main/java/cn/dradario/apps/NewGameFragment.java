package cn.dradario.apps;

public class NewGameFragment extends BaseGameListFragment {

    public static NewGameFragment newInstance() {
        NewGameFragment fragment = new NewGameFragment();
        return fragment;
    }

    @Override
    Object[] loadFirstData() {
        return loadNewGames();
    }

    GameWebInfo[] loadNewGames() {
        GameWebInfo[] games = ApiClient.getInstance(context).getGameWebInfo(27,
                appInfo.id);
        return games;
    }

}
