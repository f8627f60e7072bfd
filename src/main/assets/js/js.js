<script type="text/javascript"></script>
