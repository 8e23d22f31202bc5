/*
 * Game list whose first page comes from ApiClient.getGameWebInfo with 28 and the current appInfo
 * id.
 */
package cn.dradario.apps;

public class FeaturedGameFragment extends BaseGameListFragment {

    public static FeaturedGameFragment newInstance() {
        return new FeaturedGameFragment();
    }

    @Override
    Object[] loadFirstData() {
        return loadFeaturedGames();
    }

    GameWebInfo[] loadFeaturedGames() {
        return ApiClient.getInstance(context).getGameWebInfo(28,
                appInfo.id);
    }


}
