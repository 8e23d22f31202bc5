/*
 * Game list whose first page comes from ApiClient.getGameWebInfo with 26 and the current appInfo
 * id.
 */
package cn.dradario.apps;

public class RecommendedGameFragment extends BaseGameListFragment {

    public static RecommendedGameFragment newInstance() {
        return new RecommendedGameFragment();
    }

    @Override
    Object[] loadFirstData() {
        return loadRecommendedGames();
    }

    GameWebInfo[] loadRecommendedGames() {
        return ApiClient.getInstance(context).getGameWebInfo(26,
                appInfo.id);
    }

}
