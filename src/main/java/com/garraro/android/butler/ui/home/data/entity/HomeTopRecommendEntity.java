/*
 * Holds the entrance entries for the recommend row and reports a fixed index of 2.
 */
package com.garraro.android.butler.ui.home.data.entity;

import com.belrario.common.entity.HomeEntranceEntity;

import java.util.List;

public class HomeTopRecommendEntity extends HomeBaseEntity {
  public List<HomeEntranceEntity> homeEntranceEntities;

  @Override
  public int getIndex() {
    return 2;
  }
}
