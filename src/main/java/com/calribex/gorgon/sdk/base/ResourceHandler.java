package com.calribex.gorgon.sdk.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.calribex.gorgon.sdk.ad.AAd;
import com.calribex.gorgon.sdk.exc.GorgonInitializationException;
import com.calribex.gorgon.sdk.util.LogUtils;
import com.calribex.gorgon.sdk.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Random;

/**
 * Class responsible to manage resources in and out of the internal storage
 */
public class ResourceHandler {

    protected Context appContext;
    protected File storageDirectory;
    protected Integer expirationTimeS;
    protected Integer maxSizeMB;

    /**
     * Constructor (initializes Resource Handler)
     */
    public ResourceHandler(Context appContext, Integer expirationTimeS, Integer maxSizeMB) throws Exception {
        this.appContext = appContext;
        this.expirationTimeS = expirationTimeS;
        this.maxSizeMB = maxSizeMB;
        // getDir creates the private directory when it is missing, so setUp normally takes the
        // size-check branch.
        this.storageDirectory = appContext.getDir("GORGONSDK_STORAGE", Context.MODE_PRIVATE);
        setUp();
    }

    /**
     * Sets up internal storage directory
     */
    protected void setUp() {
        // If the directory cannot be created, construction fails with
        // GorgonInitializationException. An existing directory is trimmed to the size limit at
        // startup.
        if (!storageDirectory.exists()) {
            if (!storageDirectory.mkdir()) {
                throw new GorgonInitializationException("Unable to create internal storage directory");
            }
        } else {
            checkStorageSize();
        }
    }
    
    /**
     * Checks storage size deleting files when necessary
     */
    protected void checkStorageSize() {
        // Get size of the directory
        long size = 0;
        File[] files = storageDirectory.listFiles();
        // Only the top-level files are counted, measured in bytes.
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
        }

        // Size in MB
        int sizeMB = (int) size / 1024 / 1024;

        // Check size limit
        if (maxSizeMB != null && sizeMB > maxSizeMB) {
            String[] children = storageDirectory.list();
            for (int i = 0; i < children.length; i++) {
                // Eviction is random: each file is deleted with about even chance, regardless of
                // age or ad. One pass does not guarantee the size ends under the limit.
                if (new Random().nextInt() % 2 == 0) {
                    new File(storageDirectory, children[i]).delete();
                }
            }
        }
    }

    /**
     * Processes the given AAd
     * - Searches for resource in the internal storage before fetching from Internet
     * @param ad a newly created AAd object
     */
    public void processResource(final AAd ad) {
        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable prepare resource due to null ad}");
            return;
        }
        LogUtils.log(getClass(), "Processing resource for " + ad.toString());

        //Verifica se recurso existe no armazenamento interno
        if (checkForResource(ad)) {
            LogUtils.log(getClass(), "Resource available from storage for " + ad.toString());
            Bitmap bitmap = loadResource(ad);
            renderResource(ad, bitmap);
        } else {
            //Faz download do recurso do Ad Provider Server (em uma thread separada para poder voltar a thread atual apenas após o término da execução)
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return downloadResource(ad);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    storeResource(ad, bitmap);
                    renderResource(ad, bitmap);
                }
            }.execute();
        }
    }
    
    /**
     * Renders the given AAd and its resource
     * @param ad a newly created AAd object
     * @param bitmap the downloaded (or loaded) resource
     */
    protected void renderResource(AAd ad, Bitmap bitmap) {
        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable prepare resource due to null ad}");
            return;
        }
        //Verifica se bitmap não foi bem carregado
        if (bitmap == null) {
            LogUtils.log(getClass(), "Unable prepare resource due to null bitmap}");
            return;
        }
        AdProcessor.renderAd(ad, bitmap);
    }

    /**
     * Downloads the resource from the Ad Provider Server
     * @param ad a newly created AAd object
     * @return the downloaded resource in a Bitmap object
     */
    protected Bitmap downloadResource(AAd ad) {
        Bitmap bitmap;

        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to download resource due to null ad");
            return null;
        }

        //Verifica se URL do recurso não foi informado
        if (StringUtils.isNullOrEmpty(ad.getResourceUrl())) {
            LogUtils.log(getClass(), "Unable to load resource due to null/empty resource URL on " + ad.toString());
            return null;
        }

        //Executa download do recurso
        LogUtils.log(getClass(), "Downloading resource for "+ad.toString());
        try {
            InputStream in = new URL(ad.getResourceUrl()).openStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

            //Verifica se o recurso voltou vazio
            if (bitmap == null) {
                LogUtils.log(getClass(), "Downloaded null resource for " + ad.toString());
                return null;
            }
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Unable to download resource {ad='" + ad.toString() + "', ex=" + ex + "}");
            return null;
        }

        return bitmap;
    }

    /**
     * Checks for the given AAd resource in the internal storage
     * @param ad a newly created AAd object
     * @return true if the resource is available in the internal storage, otherwise false
     */
    public boolean checkForResource(AAd ad) {
        Bitmap bitmap;

        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to check for resource due to null ad");
            return false;
        }
        
        //Constrói caminho do arquivo que será armazenado (com nome de acordo com o ad ID)
        String storageFileName = buildStorageFileName(ad);
        if (!StringUtils.isNullOrEmpty(storageFileName)) {
            // Verifica se arquivo existe
            File file = new File(storageFileName);
            if (file.exists()) {
                //Faz um decode para verificar se arquivo não está corrompido
                bitmap = BitmapFactory.decodeFile(storageFileName);
                if (bitmap != null) {
                    //Verifica se recurso já não está desatualizado
                    if (!isResourceOutdated(ad)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks if the resource of the given AAd is outdated
     * @param ad a newly created AAd object
     * @return true if it's outdated, otherwise false
     */
    public boolean isResourceOutdated(AAd ad) {
        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to check if resource is outdated due to null ad");
            return false;
        }
        
        //Constrói caminho do arquivo que será armazenado (com nome de acordo com o ad ID)
        String storageFileName = buildStorageFileName(ad);
        if (!StringUtils.isNullOrEmpty(storageFileName)) {
            // Verifica se arquivo existe
            File file = new File(storageFileName);
            if (file.exists()) {
                //Obtém metadados da foto
                try {
                    ExifInterface exif = new ExifInterface(file.getCanonicalPath());
                    // TAG_DATETIME here holds epoch milliseconds as a decimal string, as written
                    // by storeResource, not the EXIF date format. Any other value fails to parse.
                    long storedDate = Long.parseLong(exif.getAttribute(ExifInterface.TAG_DATETIME));
                    // For example, a file stored 1,000,000 ms ago gives diffS 1000. It is outdated
                    // only when diffS is strictly above expirationTimeS; a null expiration never
                    // expires.
                    long diffS = (new Date().getTime() - storedDate) / 1000;
                    if (expirationTimeS != null && diffS > expirationTimeS) {
                        return true;
                    }
                } catch (Exception ex) {
                    LogUtils.log(getClass(), "Unable to check if resource is outdated {ad=" + ad + ", ex=" + ex + "}");
                }
            }
        }
        return false;
    }

    /**
     * Stores the given bitmap in the internal storage
     * @param ad a newly created AAd object
     * @param bitmap the resource to be stored
     */
    public void storeResource(AAd ad, Bitmap bitmap) {
        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to store resource due to null ad");
            return;
        }

        //Verifica se bitmap não foi bem carregado
        if (bitmap == null) {
            LogUtils.log(getClass(), "Unable to store resource due to null bitmap");
            return;
        }
        
        //Constrói caminho do arquivo que será armazenado (com nome de acordo com o ad ID)
        String storageFileName = buildStorageFileName(ad);
        if (!StringUtils.isNullOrEmpty(storageFileName)) {
            // Verifica se arquivo já existe (para sobrescrever)
            File file = new File(storageFileName);
            // The old file is deleted first. If that fails, the old file is kept and nothing is
            // written.
            if (file.exists()) {
                if (!file.delete()) {
                    LogUtils.log(getClass(), "Unable to delete existing file before storing {storageFileName="+storageFileName+"}");
                    return;
                }
            }

            // Grava o conteúdo do arquivo
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // JPEG at quality 100. JPEG has no alpha channel, so any transparency is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }

                //Salvando data do armazenamento
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_DATETIME, String.valueOf(new Date().getTime()));
                exif.saveAttributes();

            } catch (Exception ex) {
                LogUtils.log(getClass(), "Unable to store resource {ad=" + ad + ", ex=" + ex + "}");
            }
            finally {
                // The size check runs even when writing failed, and it may delete the file just
                // stored.
                checkStorageSize();
            }
        }
    }

    /**
     * Loads the resource of the given AAd from the internal storage
     * @param ad a newly created AAd object
     * @return a Bitmap object with the loaded resource
     */
    public Bitmap loadResource(AAd ad) {
        Bitmap bitmap;

        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to load resource due to null ad");
            return null;
        }
        
        //Constrói caminho do arquivo que será armazenado (com nome de acordo com o ad ID)
        String storageFileName = buildStorageFileName(ad);
        if (StringUtils.isNullOrEmpty(storageFileName)) {
            LogUtils.log(getClass(), "Unable to build storage file name due to null ad");
            return null;
        }

        // Carrega arquivo
        try {
            bitmap = BitmapFactory.decodeFile(storageFileName);

            //Verifica se o recurso voltou vazio
            if (bitmap == null) {
                LogUtils.log(getClass(), "Loaded null resource {ad="+ad+", storageFileName="+storageFileName+"}");
                return null;
            }
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Unable to load resource {ad=" + ad + ", storageFileName="+storageFileName+", ex=" + ex + "}");
            return null;
        }
        return bitmap;
    }

    /**
     * Builds storage file name from the internal storage path and the given AAd
     * @param ad a newly created AAd object
     * @return build file path
     */
    public String buildStorageFileName(AAd ad) {
        String storageFileName;
        //Verifica se ad não foi bem criado
        if (ad == null) {
            LogUtils.log(getClass(), "Unable to build storage file name due to null ad");
            return null;
        }
        // The file name comes from the ad ID, so ads with the same ID share one stored resource.
        storageFileName = storageDirectory + "/" + ad.getAdId() + ".jpg";
        try {
            // Comparing canonical paths rejects IDs that resolve outside the directory, such as
            // "../x". The trailing separator stops a sibling directory with the same prefix from
            // matching.
            String basePath = storageDirectory.getCanonicalPath() + File.separator;
            String filePath = new File(storageFileName).getCanonicalPath();
            if (!filePath.startsWith(basePath)) {
                LogUtils.log(getClass(), "Unable to build storage file name outside storage directory {ad=" + ad + "}");
                return null;
            }
        } catch (Exception ex) {
            LogUtils.log(getClass(), "Unable to build storage file name {ad=" + ad + ", ex=" + ex + "}");
            return null;
        }
        // The returned path is the uncanonicalized one built above.
        return storageFileName;
    }
}
