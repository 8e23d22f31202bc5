/*
 * Game list whose first page comes from ApiClient.getGameWebInfo with 27 and the current appInfo
 * id.
 */
package cn.dradario.apps;

public class NewGameFragment extends BaseGameListFragment {

    public static NewGameFragment newInstance() {
        return new NewGameFragment();
    }

    @Override
    Object[] loadFirstData() {
        return loadNewGames();
    }

    GameWebInfo[] loadNewGames() {
        return ApiClient.getInstance(context).getGameWebInfo(27,
                appInfo.id);
    }

}
