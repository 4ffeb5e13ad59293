assert new File(basedir, 'target/build-proc-none-1-bin/p/A.class').isFile()
