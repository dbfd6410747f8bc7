/*
 * Singleton wrapper that forwards home and guess-you-like requests to a HomeRemoteDataSource,
 * passing the caller's callback through unchanged.
 */
package com.garraro.android.butler.ui.home.data;

public class HomeTaskRepository {
    private static HomeTaskRepository INSTANCE;
    private final HomeRemoteDataSource mRemoteDataSource;

    private HomeTaskRepository(HomeRemoteDataSource remoteDataSource) {
        this.mRemoteDataSource = remoteDataSource;
    }

    /**
     * The data source from the first call is kept; later calls return that instance and ignore
     * their argument.
     */
    public static HomeTaskRepository getInstance(HomeRemoteDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new HomeTaskRepository(remoteDataSource);
        }
        return INSTANCE;
    }


    public void getHomeRepository(HomeRemoteDataSource.GetHomeRemoteCallback remoteCallback) {
        mRemoteDataSource.getHomeData(remoteCallback);
    }

    public void getGuessRepository(HomeRemoteDataSource.GetGuessRemoteCallback remoteCallback) {
        mRemoteDataSource.getGuessData(remoteCallback);
    }

}
