/*
 * Pages alarm records out of a local greenDAO table, newest first by Ctime, and refills that table
 * from the device's alarm-list endpoint. Both loadPage and refresh do their work on the io
 * scheduler and hand the result to a ResultCallback on the Android main thread. Each advances the
 * shared page counter only after a success. The filter property narrows every page query through
 * applyFilter. Only the most recently started chain is kept in disposable.
 */
package alarm

import io.reactivex.Single
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.Disposable
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.AppConfig
import net.jalvinex.wansviewplus.support.core.api.ResultCallback
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.core.bean.AlarmBeanDao
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean
import net.jalvinex.wansviewplus.support.core.okgo.OkGo
import org.greenrobot.greendao.query.QueryBuilder
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class AlarmLoader {

    private val dao = MainApplication.getInstance().daoSession.alarmBeanDao
    /**
     * Counts pages already delivered; a query skips page * limit rows, so with limit 10 and page 2
     * it starts at the 21st newest alarm.
     */
    private var page = 0
    private var disposable: Disposable? = null
    /**
     * Paging restarts at 0 because the old offset counted rows under the previous filter.
     */
    var filter: String? = null
        set(value) {
            field = value
            page = 0
        }

    /**
     * The lock only covers building and subscribing the chain; the query and page++ run later on
     * other threads.
     */
    @Synchronized
    fun loadPage(limit: Int, listener: ResultCallback<MutableList<AlarmBean>>) {
        // The offset and filter are read when the Single runs on the io thread, not when loadPage
        // is called.
        disposable = Single.create<MutableList<AlarmBean>> { emitter ->
            val builder = dao.queryBuilder()
                .orderDesc(AlarmBeanDao.Properties.Ctime)
                .offset(page * limit)
                .limit(limit)
            val result = applyFilter(builder, filter).build().forCurrentThread().list()
            emitter.onSuccess(result)
        }
            .delay(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The page advances only after a successful delivery, so a failed load retries
                    // the same offset on the next call.
                    page++
                    listener.onSuccess(it)
                },
                {
                    it.printStackTrace()
                    // Every failure is reported with code -1 and the throwable's message, which
                    // can be null.
                    listener.onFail(-1, it.message)
                }
            )
    }

    @Synchronized
    fun dispose() {
        // Only the chain held in disposable is cancelled; a chain replaced by a later call keeps
        // running.
        if (disposable?.isDisposed == false) {
            disposable!!.dispose()
        }
    }

    @Synchronized
    fun deleteBefore(cts: String) {
        // Deletes only rows whose Cts equals cts exactly, one delete per row, and replaces
        // disposable, so an earlier load can no longer be cancelled through dispose.
        disposable = Single.just(1)
            .map {
                val alarms = dao.queryBuilder()
                    .where(AlarmBeanDao.Properties.Cts.eq(cts)).list()
                alarms?.forEach { dao.delete(it) }
            }
            .doOnError { }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe()
    }

    // Clears the local cache, fetches the alarm list from the server, stores it and returns the first page.
    @Synchronized
    fun refresh(
        deviceId: String,
        cdate: String,
        ctime: String,
        start: Int,
        end: Int,
        listener: ResultCallback<MutableList<AlarmBean>>
    ) {
        disposable = Single.just(1)
            .map {
                // The page is reset and the table cleared before the network call, so a failed
                // fetch leaves the cache empty.
                page = 0
                dao.deleteAll()
                1
            }
            .map {
                // If deviceId is not in the cache, device!! throws and the chain ends in onFail.
                val device = MainApplication.getInstance().deviceCache[deviceId]
                val json = JSONObject()
                json.put("deviceId", deviceId)
                json.put("accessKey", device!!.accessKey)
                json.put("tzValue", device.timeConfig.tzValue)
                json.put("cdate", cdate)
                json.put("ctime", ctime)
                // The start argument is sent under the key today and end under todayFirst.
                json.put("today", start)
                json.put("todayFirst", end)
                json.put("limit", -1)
                val emcUrl = device.emcUrl
                // The path loses every "/v1" occurrence from alarmsListPath and gets "/v1/" plus
                // deviceType in front instead.
                val path = if (device.isNeedChangeUrl) {
                    "/v1/" +
                        device.deviceType +
                        AppConfig.alarmsListPath
                        .replace("/v1", "")
                } else {
                    AppConfig.alarmsListPath
                }
                val url = emcUrl + path
                // execute blocks the io thread until the response arrives.
                val response = OkGo.post<String>(url)
                    .tag(this)
                    .upJson(AppConfig.buildRequest(json, null))
                    .execute()
                // An unsuccessful response or a body without a result becomes an empty list, so
                // onSuccess still fires with an empty page.
                val alarmListBean = if (response.isSuccessful) {
                    val bean = response.body?.string()
                    bean?.let {
                        val type = object : TypeToken<ResponseBean<AlarmListBean>>() {}.type
                        val result = Gson().fromJson<ResponseBean<AlarmListBean>>(it, type)
                        result?.result
                    }
                } else {
                    null
                }
                alarmListBean?.alarms ?: emptyList<AlarmBean>()
            }
            .map {
                var alarms = it
                // Marks alarms whose cognitives include "humanoid" or "face", ignoring case; the
                // flags are only set to 1 here, never cleared.
                if (alarms != null && alarms.isNotEmpty()) {
                    alarms.forEach { alarm ->
                        alarm.cognitives?.let { cognitives ->
                            if (cognitives != null && cognitives.isNotEmpty()) {
                                cognitives.forEach { c ->
                                    if (c.type.equals("humanoid", true)) {
                                        alarm.human = 1
                                    }
                                    if (c.type.equals("face", true)) {
                                        alarm.face = 1
                                    }
                                }
                            }
                        }
                    }
                }
                alarms
            }
            .map {
                val alarms = it
                if (alarms != null && alarms.isNotEmpty()) {
                    // insertInTx writes the whole list in one transaction.
                    dao.insertInTx(alarms)
                }
            }
            .map {
                // The first page is fixed at 10 rows; page becomes 1 afterwards, so a later
                // loadPage with limit 20 would start at offset 20 and skip rows 11 to 20.
                val builder = dao.queryBuilder()
                    .orderDesc(AlarmBeanDao.Properties.Ctime)
                    .offset(page * 10)
                    .limit(10)
                applyFilter(builder, filter).build().forCurrentThread().list()
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    page++
                    listener.onSuccess(it)
                },
                {
                    it.printStackTrace()
                    listener.onFail(-1, it.message)
                }
            )
    }

    companion object {
        // Restricts the query to the alarms matching the given filter key.
        private fun <T> applyFilter(builder: QueryBuilder<T>, filter: String?): QueryBuilder<T> {
            // A null or unknown filter leaves the builder unchanged, so every alarm matches;
            // "humanoid" relies on the human flag set during refresh.
            if (filter != null) {
                when (filter) {
                    "humanoid" -> builder.where(AlarmBeanDao.Properties.Human.eq(1))
                    "visitor" -> builder.where(AlarmBeanDao.Properties.TriggerSource.eq(2))
                    "alert" -> builder.where(AlarmBeanDao.Properties.TriggerSource.eq(1))
                    "tamper" -> builder.where(AlarmBeanDao.Properties.TriggerSource.eq(4))
                }
            }
            return builder
        }
    }
}
