/*
 * Keeps a local copy of time-zone and district tables taken from a TimezoneInfo and answers
 * lookups against them, through two DAOs taken from the application's DAO session when this object
 * is first used. saveTimezoneInfo replaces each table only when its list is non-null, so a null
 * list keeps the old rows while an empty list clears them. getVersion reads back the version
 * stamped on the saved zones. The lookup methods match on tzName or on the English district name,
 * and getLocalizedDistrictName then picks a language column.
 */
package account

import app.common.LanguageHelper
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.TimezoneInfo
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneModel
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneModelDao
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModelDao

object TimeZoneUtil {
    private val timeZoneDao: TimeZoneModelDao = MainApplication.getInstance().daoSession.timeZoneModelDao
    private val districtDao: TzDistrictModelDao = MainApplication.getInstance().daoSession.tzDistrictModelDao

    fun saveTimezoneInfo(timeZoneInfo: TimezoneInfo) {
        //update timezone
        val timeZones = timeZoneInfo.timeZones
        if (timeZones != null) {
            timeZoneDao.deleteAll()
            for (timeZone in timeZones) {
                val timeZoneModel = TimeZoneModel()
                // Every row gets the same version from the info, which lets getVersion read it
                // from any single row.
                timeZoneModel.version = timeZoneInfo.version
                timeZoneModel.tzGmt = timeZone.tzGmt
                timeZoneModel.tzName = timeZone.tzName
                timeZoneModel.tzString = timeZone.tzString
                timeZoneModel.tzUtc = timeZone.tzUtc
                timeZoneModel.tzValue = timeZone.tzValue
                timeZoneDao.insertOrReplace(timeZoneModel)
            }
        }

        //update districts
        val tzDistricts = timeZoneInfo.tzDistricts
        if (tzDistricts != null) {
            districtDao.deleteAll()
            for (districts in tzDistricts) {
                val model = TzDistrictModel()
                model.tzName = districts.tzName
                model.tzUtc = districts.tzUtc
                model.en = districts.en
                model.zh = districts.zh
                model.jp = districts.jp
                model.de = districts.de
                model.fr = districts.fr
                model.it = districts.it
                model.es = districts.es
                model.pt = districts.pt
                model.ko = districts.ko
                districtDao.insertOrReplace(model)
            }
        }

    }

    fun getVersion(): String {
        // Returns "" if the query builder or list is null; the full table is loaded once to count
        // and again to read the first row.
        val count = timeZoneDao.queryBuilder()?.list()?.size ?:return ""
        if (count > 0) {
            return timeZoneDao.queryBuilder().list()[0].version
        }
        return ""
    }

    fun findTimeZone(tzName: String): TimeZoneModel? {
        // Yields null when no row has this name.
        return timeZoneDao.queryBuilder().where(TimeZoneModelDao.Properties.TzName.eq(tzName)).unique()
    }

    fun findDistrict(tzDistrict: String): TzDistrictModel? {
        return districtDao.queryBuilder().where(TzDistrictModelDao.Properties.En.eq(tzDistrict)).unique()
    }

    fun getLocalizedDistrictName(tzDistrict: String?): String? {
        // Both a null name and an unknown district give "", never null.
        if (tzDistrict == null) return ""
        val model = districtDao.queryBuilder().where(TzDistrictModelDao.Properties.En.eq(tzDistrict)).unique()
        return if (model != null) {
            // "ja" reads the jp column; the pt and ko columns are never chosen here, so a "pt"
            // language falls through to model.en.
            when (LanguageHelper.getCurrentLanguage()) {
                "zh" -> model.zh
                "ja" -> model.jp
                "de" -> model.de
                "fr" -> model.fr
                "it" -> model.it
                "es" -> model.es
                else -> model.en
            }
        } else ""
    }

    fun getAllDistricts(): MutableList<TzDistrictModel>? {
        return districtDao.queryBuilder().list()
    }

}
