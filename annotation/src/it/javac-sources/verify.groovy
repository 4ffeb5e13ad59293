def classes = new File(basedir, 'target/classes')
assert new File(classes, 'p/Alpha.class').isFile()
assert new File(classes, 'p/Beta.class').isFile()
assert !new File(classes, 'p/SkipMe.class').exists()
assert !new File(classes, 'Stray.class').exists()
def bytes = new File(classes, 'p/Alpha.class').bytes
assert ((bytes[6] << 8) | bytes[7]) == 52
def log = new File(basedir, 'build.log').text
assert log.contains('Compiling 2 source files')
assert !log.contains('Running local annotation processors')
