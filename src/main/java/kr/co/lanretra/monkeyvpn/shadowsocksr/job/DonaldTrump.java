package kr.co.lanretra.monkeyvpn.shadowsocksr.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Creates the app's android-job jobs from their tags.
 */
public class DonaldTrump implements JobCreator {

    @Override
    public Job create(String tag) {
        if (SSRSubUpdateJob.TAG.equals(tag)) {
            return new SSRSubUpdateJob();
        }
        return null;
    }
}
