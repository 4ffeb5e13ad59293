assert new File(basedir, 'target/classes/Marked.mark').isFile()
assert new File(basedir, 'target/classes/it/Marked.class').isFile()
assert new File(basedir, 'build.log').text.contains('Running local annotation processors over 3 source files')
