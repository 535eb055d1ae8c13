/*
 * Adjusts a district search result before passing it to onGetDistrictResult on the owner's d
 * field. When the result is null or not found and owner.b is true, b is cleared. If the result has
 * a non-empty city name, that name goes to d.access$3600 and the result is parked in owner.c. The
 * next successful result then takes c's city code and center point.
 */
package com.baidu.platform.core.a;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;

class DistrictCallback implements com.baidu.platform.base.e<DistrictResult> {
   DistrictCallback(d owner) {
      this.owner = owner;
   }

   public void a(DistrictResult result) {
      // When the district is not found, retry once by searching for the city name
      if((result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) && this.owner.b) {
         this.owner.b = false;
         String cityName = result == null ? null : result.getCityName();
         if(cityName != null && !cityName.equals("")) {
            d.access$3600(this.owner, cityName);
            this.owner.c = result;
            return;
         }
      }

      if(!this.owner.b && this.owner.c != null && result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
         result.setCityCode(this.owner.c.getCityCode());
         result.setCenterPt(this.owner.c.getCenterPt());
      }

      // Resetting b to true and c to null re-arms the single retry for the next search, including
      // after a null result whose city name could not be read.
      this.owner.b = true;
      this.owner.c = null;
      if(this.owner.d != null) {
         this.owner.d.onGetDistrictResult(result);
      }

   }

   final d owner;
}
